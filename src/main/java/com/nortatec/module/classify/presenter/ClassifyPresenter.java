package com.nortatec.module.classify.presenter;

/**
 * 分类右侧页面的 Presenter
 */
public class ClassifyPresenter extends BasePresenter {
}
