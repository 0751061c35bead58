/*
 * Empty FileProvider subclass; all content-URI behaviour comes from the androidx FileProvider.
 */
package com.nortatec.module.update.provider;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
