/*
 * Instances are made only through getByFileName, which reads the whole file into memory; the
 * constructor then cuts every block and chunk before any transfer starts, so later sending just
 * indexes into ready arrays. The transfer-state fields hold no logic here: callers read and set
 * them between steps. lastBlock starts true only when the image plus its check byte fits in one
 * block.
 */
package com.ixrotec.dcsapi.model.system;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The BT chipset image (dcs_ble.img in the HW folder) cut for the SPOTA transfer: blocks of
 * FILE_BLOCK_SIZE bytes, each sent as chunks of CHUNK_SIZE bytes. A check byte, the XOR of all
 * image bytes, ends the last block. It also keeps the transfer state that HWUpdate and the BLE
 * layer step through.
 */
public class HWUpdateFile {
	private static final String FILE_NAME = "dcs_ble.img";
	private static final int FILE_BLOCK_SIZE = 240;
	private static final int CHUNK_SIZE = 20;

	// SPI flash pins and image bank of the module
	private static final int MISO_GPIO = 0x05;
	private static final int MOSI_GPIO = 0x06;
	private static final int CS_GPIO = 0x03;
	private static final int SCK_GPIO = 0x00;
	private static final int IMAGE_BANK = 0x00;

	private byte[] bytes;
	private byte[][][] blocks;
	private int numberOfBlocks;
	private int totalChunkCount = 0;

	private byte[] chunkData = null;
	private int chunkCounter = -1;
	private boolean lastBlock = false;
	private boolean lastBlockSent = false;
	private boolean preparedForLastBlock = false;
	private boolean endSignalSent = false;

	/**
	 * bytes is one longer than the image so that the XOR check byte travels as the last byte of
	 * the last block.
	 */
	private HWUpdateFile(byte[] image) {
		bytes = new byte[image.length + 1];
		System.arraycopy(image, 0, bytes, 0, image.length);
		byte crc = 0;
		for (byte b : image) {
			crc ^= b;
		}
		bytes[image.length] = crc;

		// Worked example: a 500-byte image gives 501 bytes and (501 + 239) / 240 = 3 blocks of
		// 240, 240 and 21 bytes. That is 12, 12 and 2 chunks (the 21 bytes split as 20 + 1), so
		// totalChunkCount is 26. An empty image still gives 1 block holding 1 chunk with only the
		// check byte 0.
		numberOfBlocks = (bytes.length + FILE_BLOCK_SIZE - 1) / FILE_BLOCK_SIZE;
		lastBlock = numberOfBlocks == 1;
		blocks = new byte[numberOfBlocks][][];
		for (int block = 0; block < numberOfBlocks; block++) {
			int blockStart = block * FILE_BLOCK_SIZE;
			int blockSize = Math.min(FILE_BLOCK_SIZE, bytes.length - blockStart);
			int chunks = (blockSize + CHUNK_SIZE - 1) / CHUNK_SIZE;
			blocks[block] = new byte[chunks][];
			for (int chunk = 0; chunk < chunks; chunk++) {
				int chunkStart = blockStart + chunk * CHUNK_SIZE;
				// The chunk size is bounded by the end of its own block, so a chunk never crosses
				// into the next block.
				int chunkSize = Math.min(CHUNK_SIZE, blockStart + blockSize - chunkStart);
				blocks[block][chunk] = new byte[chunkSize];
				System.arraycopy(bytes, chunkStart, blocks[block][chunk], 0, chunkSize);
			}
			totalChunkCount += chunks;
		}
	}

	/**
	 * Loads the image from the HW folder. A missing or unreadable file throws IOException.
	 */
	public static HWUpdateFile getByFileName(Context context) throws IOException {
		File file = new File(GlobalConstant.getHwDirPath(context) + "/" + FILE_NAME);
		// A missing file yields length 0 here, but the FileInputStream constructor then throws
		// FileNotFoundException, an IOException.
		byte[] image = new byte[(int) file.length()];
		FileInputStream fis = new FileInputStream(file);
		try {
			int read = 0;
			// read may return fewer bytes than asked, so the loop keeps reading until the array is
			// full or the stream ends early.
			while (read < image.length) {
				int n = fis.read(image, read, image.length - read);
				if (n < 0) {
					throw new IOException("short read of " + file);
				}
				read += n;
			}
		} finally {
			fis.close();
		}
		return new HWUpdateFile(image);
	}

	public byte[][] getBlock(int index) {
		return blocks[index];
	}

	public int getNumberOfBlocks() {
		return numberOfBlocks;
	}

	/**
	 * Counts the appended check byte, so this is the image length plus 1.
	 */
	public int getNumberOfBytes() {
		return bytes.length;
	}

	public int getFileBlockSize() {
		return FILE_BLOCK_SIZE;
	}

	/**
	 * This is the chunk count of a full block (240 / 20 = 12); the last block can hold fewer, so
	 * use getBlock(i).length for the real count.
	 */
	public int getChunksPerBlockCount() {
		return (FILE_BLOCK_SIZE + CHUNK_SIZE - 1) / CHUNK_SIZE;
	}

	public int getTotalChunkCount() {
		return totalChunkCount;
	}

	public int getMISO_GPI() {
		return MISO_GPIO;
	}

	public int getMOSI_GPIO() {
		return MOSI_GPIO;
	}

	public int getCS_GPIO() {
		return CS_GPIO;
	}

	public int getSCK_GPIO() {
		return SCK_GPIO;
	}

	public int getImageBank() {
		return IMAGE_BANK;
	}

	public byte[] getChunkData() {
		return chunkData;
	}

	public void setChunkData(byte[] chunkData) {
		this.chunkData = chunkData;
	}

	public int getChunkCounter() {
		return chunkCounter;
	}

	public void setChunkCounter(int chunkCounter) {
		this.chunkCounter = chunkCounter;
	}

	public boolean getLastBlock() {
		return lastBlock;
	}

	public void setLastBlock(boolean lastBlock) {
		this.lastBlock = lastBlock;
	}

	public boolean getLastBlockSent() {
		return lastBlockSent;
	}

	public void setLastBlockSent(boolean lastBlockSent) {
		this.lastBlockSent = lastBlockSent;
	}

	public boolean getPreparedForLastBlock() {
		return preparedForLastBlock;
	}

	public void setPreparedForLastBlock(boolean preparedForLastBlock) {
		this.preparedForLastBlock = preparedForLastBlock;
	}

	public boolean getEndSignalSent() {
		return endSignalSent;
	}

	public void setEndSignalSent(boolean endSignalSent) {
		this.endSignalSent = endSignalSent;
	}
}
