/*
 * An RxJava mapping step that reports each count to LiveLikeAnimateManager.passThroughCount and
 * then emits the same value unchanged, acting as an identity map.
 */
package live.like.animate;

import com.nortatec.lib.live.widget.like.LiveLikeAnimateManager;

import io.reactivex.functions.Function;

public final class LikeCountConsumer implements Function {
    
    /**
     * A shared instance that holds no state, so one object serves every chain.
     */
    public static final LikeCountConsumer INSTANCE = new LikeCountConsumer();
    
    private LikeCountConsumer() {
        //  do nothing
    }
    
    @Override
    public final Object apply(Object integer) {
        // The cast throws ClassCastException if a non-Integer value reaches this step.
        LiveLikeAnimateManager.passThroughCount((Integer) integer);
        return integer;
    }
}
