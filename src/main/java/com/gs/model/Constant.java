package com.gs.model;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * Holders of the image-selection grid: the picture data of one cell and the views that show it.
 */
public class Constant {

	/** One picture of the grid: its drawable, file path or URL, grid index and server id. */
	public static class gridItemEntity {
		public Drawable image;
		public String path;
		public int index;
		public boolean isPath;
		public String picId;
	}

	/** The views of one grid cell. */
	public static class ViewHolderImage {
		public ImageView iv;
		public CheckBox cb;
	}
}
