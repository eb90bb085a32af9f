/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvara.autolink.service;

public class PersistentService {}
