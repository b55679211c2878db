package com.alrinex.ndklibs;

/**
 * Named only in Kit's signatures; nothing reads its members.
 */
public class Pan115AuthDeviceCodeResult {
}
