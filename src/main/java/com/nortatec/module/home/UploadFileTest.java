package com.nortatec.module.home;

/**
 * Declares no fields or methods.
 */
public class UploadFileTest {
}
