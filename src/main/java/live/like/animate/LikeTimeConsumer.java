/*
 * An RxJava mapping step that hands each Long tick to LiveLikeAnimateManager.passThroughTick and
 * re-emits it unchanged.
 */
package live.like.animate;

import com.nortatec.lib.live.widget.like.LiveLikeAnimateManager;

import io.reactivex.functions.Function;

public final class LikeTimeConsumer implements Function {
    
    /**
     * A stateless shared instance, and the private constructor stops other instances being made.
     */
    public static final LikeTimeConsumer INSTANCE = new LikeTimeConsumer();
    
    private LikeTimeConsumer() {
        //  do nothing
    }
    
    @Override
    public final Object apply(Object aLong) {
        // Any value that is not a Long fails this cast with ClassCastException.
        LiveLikeAnimateManager.passThroughTick((Long) aLong);
        return aLong;
    }
}
