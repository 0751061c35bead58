/*
 * Callback that receives the lexicon entries kept after a suggestion filter finishes.
 */
package com.nortatec.module.classify.listener;

import com.nortatec.module.classify.entity.LexiconEntity;

import java.util.List;

/**
 * 联想词过滤完成的回调
 */
public interface FilterListener {
    void onLexiconsLoaded(List<LexiconEntity> lexicons);
}
