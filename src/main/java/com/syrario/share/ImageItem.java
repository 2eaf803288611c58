/*
 * Serializable record of one image: its id, thumbnail path and full-size path.
 */
package com.syrario.share;

import java.io.Serializable;

public class ImageItem implements Serializable
{
	private static final long	serialVersionUID	= -2337457530187208773L;

	public String				imageId;

	public String				thumbnailPath;

	public String				imagePath;
}
