package com.nortatec.module.classify.service;

import com.lib.base.service.ClassifyService;

/**
 * 分类模块对外服务
 */
public class ClassifyServiceImp implements ClassifyService {
}
