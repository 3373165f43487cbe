package com.obdera.g12e.phone.app.config;

/**
 * 常量
 */
public class Constants {
	// 本地视频与讲义的解密密钥（本地文件按原样保存，无需解密）
	public static final String DECRYPT_KEY = null;
}
