/*
 * Drives the Task combinators from Futures and Tasks and records what reaches then's handlers. run
 * subscribes a task with the failure handler first and the success handler second. The work and
 * callbacks queues serve as executors, so each test decides when task bodies and handlers run by
 * draining them. Tasks built with null executors run their body inline when then is called.
 */
package app.assets.task;

import static org.junit.Assert.*;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.junit.Test;

public class FuturesTest {
    private final List<Object> successes = new ArrayList<>();
    private final List<Throwable> failures = new ArrayList<>();
    private final ArrayDeque<Function0<Unit>> work = new ArrayDeque<>();
    private final ArrayDeque<Function0<Unit>> callbacks = new ArrayDeque<>();

    private <T> void run(Task<T> task) {
        task.then(e -> { failures.add(e); return Unit.INSTANCE; }, v -> { successes.add(v); return Unit.INSTANCE; });
    }

    private static void drain(ArrayDeque<Function0<Unit>> queue) {
        while (!queue.isEmpty()) queue.poll().invoke();
    }

    /**
     * Clears both logs first, so each call sees only the given task's outcome, and returns the
     * task's state after delivery.
     */
    private <T> Task.State assertFailsWith(Throwable expected, Task<T> task) {
        successes.clear();
        failures.clear();
        run(task);
        assertEquals(Collections.singletonList(expected), failures);
        assertEquals(Collections.emptyList(), successes);
        return task.getState();
    }

    /**
     * With null executors the body, and so the throw, runs on the caller's thread during then.
     */
    private static <T> Task<T> failing(RuntimeException error) {
        return Tasks.create(null, null, () -> { throw error; });
    }

    @Test
    public void mapAndFlatMapStartOnlyOnThenAndDeliverTheMappedValue() {
        int[] bodyRuns = {0};
        Task<Integer> source = Tasks.create(null, null, () -> ++bodyRuns[0]);
        Task<String> mapped = Futures.map(source, v -> "m" + v);
        Task<String> chained = Futures.flatMap(mapped, s -> Futures.map(Tasks.completed(s), t -> t + "!"));
        // Building the chain runs nothing. The source body runs once, only when then subscribes,
        // and the value flows from 1 to m1 to m1!.
        assertEquals(0, bodyRuns[0]);
        assertEquals(Task.State.PENDING, chained.getState());
        run(chained);
        assertEquals(Collections.singletonList("m1!"), successes);
        assertEquals(Task.State.FINISHED, chained.getState());
        assertEquals("m1!", chained.getResult());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void failuresReachOnFailureAndSkipMappersAndSuccess() {
        RuntimeException boom = new RuntimeException("boom");
        boolean[] mapperRan = {false};
        assertFailsWith(boom, Futures.map(failing(boom), v -> mapperRan[0] = true));
        assertEquals(Task.State.FAILED, assertFailsWith(boom, Futures.map(Tasks.completed(1), v -> { throw boom; })));
        assertEquals(Task.State.FAILED, assertFailsWith(boom, Futures.flatMap(failing(boom), v -> { mapperRan[0] = true; return Tasks.completed(v); })));
        assertEquals(Task.State.FAILED, assertFailsWith(boom, Futures.flatMap(Tasks.completed(1), v -> { throw boom; })));
        assertEquals(Task.State.FAILED, assertFailsWith(boom, Futures.flatMap(Tasks.completed(1), v -> failing(boom))));
        // Neither mapper ran, because their sources had already failed.
        assertFalse(mapperRan[0]);
        // all and ignoreAll fail with a child's error even when the other children succeed.
        assertFailsWith(boom, Futures.all(Tasks.completed(1), failing(boom)));
        assertFailsWith(boom, Futures.ignoreAll(Arrays.asList(Tasks.completed("a"), failing(boom))));
        // Without an onFailure the error is thrown to the caller of then, wrapped.
        Throwable thrown = assertThrows(FutureException.class, () -> failing(boom).then(null, null));
        assertSame(boom, thrown.getCause());
    }

    @Test
    public void allWaitsForEveryChildAndKeepsOrder() {
        // later's body is queued on work, so all cannot finish until work is drained.
        Task<Object> later = Tasks.create(work::add, null, () -> "b");
        Task<List<Object>> all = Futures.all(Tasks.completed("a"), later, Tasks.completed("c"));
        run(all);
        assertTrue(successes.isEmpty());
        drain(work);
        // The results keep argument order, with b in the middle even though it finished last.
        assertEquals(Collections.singletonList(Arrays.asList("a", "b", "c")), successes);
        assertEquals(Task.State.FINISHED, all.getState());

        successes.clear();
        // ignoreAll discards the child values and succeeds with Unit.
        run(Futures.ignoreAll(Arrays.asList(Tasks.completed(1), Tasks.completed("x"))));
        assertEquals(Collections.singletonList(Unit.INSTANCE), successes);

        // Children that finish inside then, nested, and none at all.
        successes.clear();
        @SuppressWarnings({"unchecked", "rawtypes"})
        Task<Object> inner = (Task) Futures.all(Tasks.completed(1));
        // A nested all contributes its own list as one element, and an empty ignoreAll succeeds at
        // once.
        run(Futures.all(inner, Tasks.completed(2)));
        run(Futures.ignoreAll(Collections.emptyList()));
        assertEquals(Arrays.asList(Arrays.asList(Collections.singletonList(1), 2), Unit.INSTANCE), successes);
    }

    @Test
    public void executorsTakeTheBodyAndTheHandlers() {
        int[] bodyRuns = {0};
        // The body waits in work and the success handler then waits in callbacks, so each drain
        // releases one stage.
        run(Tasks.create(work::add, callbacks::add, () -> ++bodyRuns[0]));
        assertEquals(0, bodyRuns[0]);
        drain(work);
        assertEquals(1, bodyRuns[0]);
        assertTrue(successes.isEmpty());
        drain(callbacks);
        assertEquals(Collections.singletonList(1), successes);

        RuntimeException boom = new RuntimeException();
        // With no work executor the body throws at once, yet the failure still waits for the
        // callbacks executor.
        run(Tasks.create(null, callbacks::add, () -> { throw boom; }));
        assertTrue(failures.isEmpty());
        drain(callbacks);
        assertEquals(Collections.singletonList(boom), failures);

        // Even a value known in advance passes through the executor before it reaches the success
        // handler.
        run(Tasks.createWithExecutor(callbacks::add, "v"));
        assertEquals(1, successes.size());
        drain(callbacks);
        assertEquals(Arrays.asList(1, "v"), successes);
    }
}
