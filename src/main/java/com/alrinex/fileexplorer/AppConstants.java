package com.alrinex.fileexplorer;

/**
 * Intent extra keys and app-wide values of the older screens.
 */
public class AppConstants {

	public static final String packageName = "com.alrinex.apps.fileexplorerfree";

	/** Which picker PickerActivity shows (101 encodings, 102 font sizes); also its result code. */
	public static final String EXTRA_PICKER_TYPE = "EXTRA_PICKER_TYPE";
	/** The reader sets the picker type under this name: the same extra. */
	public static final String EXTRA_PICKER_RESULT_CODE = EXTRA_PICKER_TYPE;
	public static final String EXTRA_PICKER_ITEMS = "EXTRA_PICKER_ITEMS";
	public static final String EXTRA_PICKER_SELECTED_ITEM = "EXTRA_PICKER_SELECTED_ITEM";
	/** The older viewers get their file, its folder and its server under these names. */
	public static final String EXTRA_FILE_METADATA = "EXTRA_FILE_METADATA";
	public static final String EXTRA_PARENT_METADATA = "EXTRA_PARENT_METADATA";
	public static final String EXTRA_CONNECTION_INFO = "EXTRA_CONNECTION_INFO";
	/** The older photo gallery gets its photos and the one to show first under these names. */
	public static final String EXTRA_METADATA_LIST = "EXTRA_METADATA_LIST";
	public static final String EXTRA_CURRENT_INDEX = "EXTRA_CURRENT_INDEX";
	/** The music player is started with this set when the notification's close action stops the music. */
	public static final String EXTRA_CLOSE_PLAYER = "EXTRA_CLOSE_PLAYER";
}
