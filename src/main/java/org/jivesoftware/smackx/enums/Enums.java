package org.jivesoftware.smackx.enums;

public class Enums {

	/**
	 * Sex as the server sends it: 1 is male, any other value female.
	 */
	public enum Sex {
		Female(0), Male(1);

		private final int value;

		private Sex(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static Sex getSex(int value) {
			return value == Male.value ? Male : Female;
		}
	}

	/**
	 * Steps of an offline file transfer; the name is written as the tag attribute.
	 */
	public enum OfflineFileType {
		sendfile, acceptfile, acceptfilecompleted
	}
}
