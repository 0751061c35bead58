/*
 * Turns like counts pushed through emitLikes into a stream of per-step icon counts for each
 * subscriber of startLikeAnimation. Each subscription zips its pushed counts with a self-renewing
 * 2 s tick, so at most one count is released per tick. computeLikeCount then spreads each released
 * count over 19 steps 100 ms apart. Subscriptions stay in emitterBeans, keyed by their disposable,
 * until stopLikeAnimation removes them.
 */
package com.nortatec.lib.live.widget.like;

import com.nortatec.lib.live.util.RxUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * 直播点赞动画管理类
 */
public class LiveLikeAnimateManager {

    public static class InstanceHolder{
        public static final LiveLikeAnimateManager INSTANCE = new LiveLikeAnimateManager();
    }

    public final Map<CompositeDisposable, EmitterBean> emitterBeans = new HashMap<>();

    public static LiveLikeAnimateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LiveLikeAnimateManager() {}

    /**
     * 计算本次是否生成一个点赞
     * @param count 当前 intervalCount
     * @param interval 余下的声明数量(count % 20)
     * @return 0 或 1
     */
    public final int shouldEmitLike(long count, int interval) {
        // A remainder of 0 adds nothing beyond count / 20.
        if (interval == 0) {
            return 0;
        }
        // Over steps 0..18, remainder 5 gives limit 4, so steps 0, 4, 8, 12 and 16 yield 1.
        // Remainder 15 gives limit 1, so steps 0..14 yield 1.
        int intervalLimit = 20 / interval;
        if (intervalLimit > 1) {
            return count % intervalLimit == 0 ? 1 : 0;
        } else {
            return count < interval ? 1 : 0;
        }
    }

    /**
     * 根据声明的 count 和当前 intervalCount 计算出 emitCount
     * @param intervalCount 当前 intervalCount
     * @param count 声明的 count
     * @return 当前实际生成数量(0 ~ 4)
     */
    public final int computeLikeCount(long intervalCount, int count) {
        // A count of 45 gives 2 or 3 icons per step, and any count of 80 or more gives 4 on every
        // step.
        int emitLike = count / 20;
        return emitLike < 4 ? shouldEmitLike(intervalCount, count % 20) + emitLike : 4;
    }

    /**
     * 手动发射
     */
    public void emitLikes(int count) {
        synchronized (emitterBeans) {
            for (EmitterBean emitterBean : emitterBeans.values()) {
                // intEmitter stays null until its Flowable is subscribed, so counts sent before
                // then do not reach this bean.
                if (emitterBean != null && emitterBean.intEmitter != null) {
                    emitterBean.intEmitter.onNext(count);
                }
            }
        }
    }

    public CompositeDisposable startLikeAnimation(Consumer<Integer> onShowCount) {
        EmitterBean emitterBean = new EmitterBean();
        // zip pairs the n-th pushed count with the n-th tick, and combineTrigger then feeds the
        // next tick. That tick must pass the 2 s delay before the next count can pair, while
        // waiting counts queue under BUFFER.
        Flowable<Integer> trigger = Flowable.zip(
                // 默认 Trigger
                Flowable.<Integer>create(emitter -> emitterBean.intEmitter = emitter, BackpressureStrategy.BUFFER)
                        .map((Function<Integer, Integer>) LiveLikeAnimateManager::passThroughCount)
                , // 计时 Trigger
                Flowable.<Long>create(emitter -> {
                    emitterBean.longEmitter = emitter;
                    // Seeds tick 0, so the first count is released no earlier than 2 s after
                    // subscription.
                    emitter.onNext(0L);
                }, BackpressureStrategy.LATEST)
                        .delay(2000L, TimeUnit.MILLISECONDS)
                        .map((Function<Long, Long>) LiveLikeAnimateManager::passThroughTick)
                , // Combiner
                (BiFunction<Integer, Long, Integer>) (likeCount, tick) -> combineTrigger(emitterBean, likeCount, tick))
                .concatMap((Function<Integer, Publisher<Integer>>) likeCount -> Flowable.intervalRange(0L, 19L, 0L, 100L, TimeUnit.MILLISECONDS)
                        .map(intervalCount -> {
                            // intervalRange gives steps 0..18 at 100 ms intervals, and concatMap
                            // runs all of one count's steps before starting the next count's.
                            return computeLikeCount(intervalCount, likeCount);
                        })
                )
                .compose(RxUtils.newIo2MainTransformer());
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(
                trigger.subscribe(onShowCount, Throwable::printStackTrace)
        );
        emitterBeans.put(compositeDisposable, emitterBean);
        return compositeDisposable;
    }

    /**
     * 每次组合时驱动计时 Trigger 发射下一个值
     */
    public static Integer combineTrigger(EmitterBean emitterBean, Integer likeCount, Long tick) {
        // Without this the tick stream would stop after tick 0, and zip would release only one
        // count.
        emitterBean.longEmitter.onNext(tick + 1L);
        return likeCount;
    }

    public void stopLikeAnimation(CompositeDisposable compositeDisposable) {
        // Removed before disposing so emitLikes no longer reaches this bean; a null argument only
        // removes the map entry.
        emitterBeans.remove(compositeDisposable);
        if (compositeDisposable != null) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
            compositeDisposable.clear();
        }
    }

    /**
     * Identity map, used by the tick Flowable as a method reference.
     */
    public static Long passThroughTick(Long tick) {
        return tick;
    }

    public static Integer passThroughCount(Integer count) {
        return count;
    }

    public class EmitterBean {
        public FlowableEmitter<Integer> intEmitter;
        public FlowableEmitter<Long> longEmitter;
    }

}
