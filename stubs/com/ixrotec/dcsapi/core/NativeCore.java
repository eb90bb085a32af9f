/*
 * Stand-in for the maker's native library (NativeCore), which cannot be had. It does the same
 * work in plain Java through javax.crypto:
 * - aes256Init / aes256Encrypt / aes256Decrypt / aes256Done: AES-256 (ECB, PKCS#5 padding) with
 *   the 32-byte key given to aes256Init, as the remote models use it;
 * - decodeFileToFile: decrypts an encoded DB file (.git) to its XML, AES-256 in the same mode with
 *   the SHA-256 of the key text as key. The diagnosis DB files shipped in src/main/assets are
 *   stored that way.
 */
package com.ixrotec.dcsapi.core;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NativeCore
{
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final int KEY_SIZE = 32;

	private byte[] aesKey = null;

	/**
	 * Keeps the first 32 bytes of the key; a shorter or null key leaves no key set, and encrypt and
	 * decrypt then return null.
	 */
	public void aes256Init(byte[] key)
	{
		aesKey = (key != null && key.length >= KEY_SIZE) ? Arrays.copyOf(key, KEY_SIZE) : null;
	}

	public byte[] aes256Encrypt(byte[] data)
	{
		return crypt(Cipher.ENCRYPT_MODE, aesKey, data);
	}

	public byte[] aes256Decrypt(byte[] data)
	{
		return crypt(Cipher.DECRYPT_MODE, aesKey, data);
	}

	public void aes256Done()
	{
		aesKey = null;
	}

	/**
	 * Decodes srcPath into dstPath. Returns false, writing nothing, when the source is missing or
	 * does not decrypt with this key.
	 */
	public boolean decodeFileToFile(String srcPath, String dstPath, String key)
	{
		try
		{
			byte[] plain = crypt(Cipher.DECRYPT_MODE,
					MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")),
					Files.readAllBytes(new File(srcPath).toPath()));
			if(plain == null)
				return false;

			FileOutputStream fos = new FileOutputStream(dstPath);
			try
			{
				fos.write(plain);
			}
			finally
			{
				fos.close();
			}
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	private static byte[] crypt(int mode, byte[] key, byte[] data)
	{
		if(key == null || data == null)
			return null;

		try
		{
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
