package com.kakao.talk.activity.gallery;

/**
 * One gallery folder with a name, an id and an image count. Count is 0 until setCount is called.
 * The cover image's id (date) and path are set after construction.
 */
public final class GalleryFolder {
	final GalleryPickerActivity activity;

	private String name;
	private long id;

	private int count = 0;

	long date;
	String path;

	public GalleryFolder(GalleryPickerActivity activity, final String name, final long id) {
		this.activity = activity;

		this.name = name;
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setDate(long date) {
		this.date = date;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final long getId() {
		return id;
	}

	public final int getCount() {
		return count;
	}
}
