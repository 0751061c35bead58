package com.lib.base.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 生成 GlideApp（Glide 注解处理器）
 */
@GlideModule
public class JDAppGlideModule extends AppGlideModule {
}
