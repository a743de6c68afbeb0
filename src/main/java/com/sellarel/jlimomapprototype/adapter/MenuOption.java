package com.sellarel.jlimomapprototype.adapter;

/**
 * Simple data object for the menu options that will be display on the left side
 * of the main screen
 */
public class MenuOption {

    /**
     * An option has its image either as a drawable id or as a file name; each constructor sets one
     * and leaves the other empty.
     */
    private final String text;
    private final String imageFileName;

    private final int id;

    /**
     * The drawable identifier of the option image, or -1 when the image is
     * given by file name
     */
    private final int imageId;
    private final boolean showMenuSeparatorView;

    /**
     * @param optionText
     *            The text that will be displayed for this option
     * @param optionImage
     *            The identifier to the image that will be displayed
     *            {@link com.sellarel.jlimomapprototype.R.drawable}
     * @param showMenuSeparatorView            
     * 				Flag to indicate if the separator between this view and the next view should be show 
     */
    public MenuOption(int id, String optionText, int optionImage, boolean showMenuSeparatorView) {
        this.id = id;
        this.text = optionText;
        this.imageId = optionImage;
        // With no file name set, the adapter draws the drawable id.
        this.imageFileName = null;
        this.showMenuSeparatorView = showMenuSeparatorView;
    }

    /**
     * @param optionText
     *            The text that will be displayed for this option
     * @param optionImageFileName
     *            The file name of the image that will be displayed
     * @param showMenuSeparatorView            
     * 				Flag to indicate if the separator between this view and the next view should be show 
     */
    public MenuOption(int id, String optionText, String optionImageFileName, boolean showMenuSeparatorView) {
        this.id = id;
        this.text = optionText;
        // -1 marks that there is no drawable id. The adapter only uses ids above 0, so it falls
        // back to the file name.
        this.imageId = -1;
        this.imageFileName = optionImageFileName;
        this.showMenuSeparatorView = showMenuSeparatorView;
    }

    /**
     * @return The text that will be displayed for this option
     */
    public String getOptionText() {
        return text;
    }

    /**
     * @return The identifier to the image that will be displayed
     *         {@link com.sellarel.jlimomapprototype.R.drawable}
     */
    public int getOptionImageId() {
        // Returns -1 for options built with an image file name.
        return imageId;
    }

    /**
     * @return The id of the menu option
     */
    public int getId() {
        return id;
    }

	/**
	 * @return The file name of the image that will be displayed, or null
	 */
	public String getImageFileName() {
		return imageFileName;
	}

	/**
	 * @return Whether the separator after this option should be shown
	 */
	public boolean isShowMenuSeparatorView() {
		return showMenuSeparatorView;
	}
}
