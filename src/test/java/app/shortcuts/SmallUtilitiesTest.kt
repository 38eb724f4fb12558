/*
 * Plain JUnit checks, with no Android runtime, of small helpers: a runnable queue gated by its
 * paused and finished flags, an executor that runs tasks one at a time, a per-thread flag, the
 * printing of task results, first-strong text direction, a key that breaks hash collections, and
 * an event file name filter. Each test builds its own instances, so no state passes between tests.
 * The executor tests hold the worker thread on latches, so queued work runs in a known order.
 */
package app.shortcuts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

class SmallUtilitiesTest {
    @Test
    fun runnableQueueDrainsOnlyWhenFinishedOrNotPaused() {
        // A new queue does not run what is enqueued. Once finished is true, enqueuing 2 also runs
        // the waiting 1 first.
        val queue = RunnableQueue()
        val ran = mutableListOf<Int>()
        queue.enqueue { ran += 1 }
        assertEquals(emptyList<Int>(), ran)
        queue.finished = true
        // An entry enqueued from inside a running entry is still run before the outer enqueue
        // returns, giving 1, 2, 3.
        queue.enqueue { ran += 2; queue.enqueue { ran += 3 } }
        assertEquals(listOf(1, 2, 3), ran)
        queue.finished = false
        queue.enqueue { ran += 4 }
        // With finished cleared and paused left as it started, 4 stays in the backing list.
        assertEquals(1, queue.queue.size)
    }

    @Test
    fun runnableQueueKeepsEntriesAfterAThrowingRunnable() {
        val queue = RunnableQueue()
        queue.paused = false
        queue.finished = false
        // Entries are added straight to the backing list, so nothing runs until drain is called.
        queue.queue.add { throw IllegalStateException() }
        queue.queue.add { }
        // The exception escapes drain. Still, draining is reset and only the throwing entry is
        // gone, so a later drain resumes with the second one.
        runCatching { queue.drain() }
        assertFalse(queue.draining)
        assertEquals(1, queue.queue.size)
    }

    @Test
    fun taskResultsPrintTheirState() {
        assertEquals("SUCCESS", TaskResults.SUCCESS.toString())
        assertEquals("IN_PROGRESS", TaskResults.IN_PROGRESS.toString())
        // A failure prints its exception message in brackets, and a missing message prints as
        // null.
        assertEquals("FAILURE (boom)", TaskResults.TaskResult.Failure(RuntimeException("boom")).toString())
        assertEquals("FAILURE (null)", TaskResults.TaskResult.Failure(RuntimeException()).toString())
    }

    @Test
    fun textDirectionFollowsFirstStrongCharacter() {
        assertTrue(TextDirectionHeuristics.FIRST_STRONG_LTR.isRtl("12 \u05d0bc", 0, 6))
        // Here 'a' is the first strong character, so the RTL default does not apply.
        assertFalse(TextDirectionHeuristics.FIRST_STRONG_RTL.isRtl("1 a\u05d0", 0, 4))
        // Digits alone hold no strong character, so the RTL default decides.
        assertTrue(TextDirectionHeuristics.FIRST_STRONG_RTL.isRtl("123", 0, 3))
        assertFalse(TextDirectionHeuristics.LTR.isRtl("\u05d0", 0, 1))
        assertTrue(TextDirectionHeuristics.RTL.isRtl("abc", 1, 2))
        // Pairs are (start, count). The last fails because 4 + 7 runs past the length of 10.
        for ((start, length) in listOf(-1 to 1, 0 to -1, 4 to 7)) {
            assertTrue(runCatching { TextDirectionHeuristics.LTR.isRtl("0123456789", start, length) }
                .exceptionOrNull() is IllegalArgumentException)
        }
    }

    @Test
    fun serialExecutorRunsInOrderAndRejectsAfterShutdown() {
        val executor = SerialExecutor()
        val order = mutableListOf<Int>()
        val gate = CountDownLatch(1)
        // The first task blocks the worker on the gate, so the following tasks queue up behind it.
        executor.execute { gate.await() }
        // A throwing task does not stop later ones, so 1 to 5 still run in order.
        executor.execute { throw IllegalStateException() }
        for (i in 1..5) executor.execute { synchronized(order) { order += i } }
        gate.countDown()
        executor.execute { }
        // Before shutdown, the test expects awaitTermination to return true once the queued work
        // has run.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))
        assertEquals(listOf(1, 2, 3, 4, 5), order)
        executor.shutdown()
        assertTrue(executor.isShutdown)
        assertTrue(runCatching { executor.execute { } }.exceptionOrNull() is RejectedExecutionException)
    }

    @Test
    fun serialExecutorShutdownNowReturnsPendingTasks() {
        val executor = SerialExecutor()
        val started = CountDownLatch(1)
        // started guarantees that this task has left the queue and is sleeping, so only pending is
        // returned by shutdownNow.
        executor.execute { started.countDown(); Thread.sleep(10_000) }
        started.await()
        val pending = Runnable { }
        executor.execute(pending)
        assertEquals(listOf(pending), executor.shutdownNow())
        assertTrue(executor.runner!!.isCancelled)
        // Termination is expected within one second although the running task sleeps ten seconds.
        assertTrue(executor.awaitTermination(1, TimeUnit.SECONDS))
    }

    @Test
    fun threadFlagStartsFalseOnEveryThread() {
        val flag = ThreadFlag()
        flag.set(true)
        var other: Any? = null
        // The other thread reads false although this thread set true.
        Thread { other = flag.get() }.apply { start(); join() }
        assertEquals(false, other)
        assertEquals(true, flag.get())
    }

    @Test
    fun unhashableKeyFailsInHashCollections() {
        // Building the hash set with the key is enough to throw NullPointerException.
        assertTrue(runCatching { hashSetOf(UnhashableKey()) }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun eventFileFilterAcceptsFinishedEventFiles() {
        val dir = File(".")
        // "event12" is accepted, while a trailing underscore or another prefix is rejected.
        assertTrue(EventFileFilter.INSTANCE.accept(dir, "event12"))
        assertFalse(EventFileFilter.INSTANCE.accept(dir, "event1_"))
        assertFalse(EventFileFilter.INSTANCE.accept(dir, "session1"))
    }
}
