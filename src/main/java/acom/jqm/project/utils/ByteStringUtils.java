package acom.jqm.project.utils;

public class ByteStringUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * 字节转十六进制文本(大写, 每字节两位)
	 */
	public static String byte2hex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			out[i * 2] = HEX[v >>> 4];
			out[i * 2 + 1] = HEX[v & 0x0F];
		}
		return new String(out);
	}
}
