/*
 * Adds note, note file path and page identifiers to a stroke payload.
 */
package com.samsung.android.strokesearch.app.remotedata;

public class RemoteDataSNote extends RemoteData
{
	public String  noteId;
	public String  notePath;
	public String  pageId;
}
