/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): a message of text and image to share.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
