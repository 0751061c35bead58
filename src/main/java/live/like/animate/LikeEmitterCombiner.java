package live.like.animate;

import com.nortatec.lib.live.widget.like.LiveLikeAnimateManager;

import io.reactivex.functions.BiFunction;

/**
 * Pairs each count with a timer value, handing both to combineTrigger for this emitter.
 */
public final class LikeEmitterCombiner implements BiFunction {
    
    private final LiveLikeAnimateManager.EmitterBean emitterBean;
    
    public LikeEmitterCombiner(LiveLikeAnimateManager.EmitterBean emitterBean) {
        this.emitterBean = emitterBean;
    }
    
    /**
     * Only the Integer is emitted onward; the Long tick is consumed by combineTrigger and dropped.
     */
    @Override
    public final Object apply(Object integer, Object aLong) {
        LiveLikeAnimateManager.combineTrigger(emitterBean, (Integer) integer, (Long) aLong);
        return integer;
    }
}
