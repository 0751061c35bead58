/*
 * Declares an empty class with no fields or methods.
 */
package com.nortatec.module.message.media;

public class ImageUtil
{
}
