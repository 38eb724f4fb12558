/*
 * Defines a task outcome hierarchy with shared SUCCESS and IN_PROGRESS instances and a Failure
 * that carries its Throwable. Each toString yields a fixed label, and Failure's label embeds the
 * throwable's message.
 */
package app.shortcuts;

import android.annotation.SuppressLint;

public interface TaskResults {
    @SuppressLint("SyntheticAccessor")
    TaskResult.Success SUCCESS = new TaskResult.Success();

    @SuppressLint("SyntheticAccessor")
    TaskResult.InProgress IN_PROGRESS = new TaskResult.InProgress();

    abstract class TaskResult {
        public static final class Success extends TaskResult {
            @Override
            public String toString() {
                return "SUCCESS";
            }
        }

        public static final class InProgress extends TaskResult {
            @Override
            public String toString() {
                return "IN_PROGRESS";
            }
        }

        public static final class Failure extends TaskResult {
            public final Throwable throwable;

            public Failure(Throwable throwable) {
                this.throwable = throwable;
            }

            @Override
            public String toString() {
                // A message "timeout" gives "FAILURE (timeout)", and a null message gives "FAILURE
                // (null)".
                return String.format("FAILURE (%s)", throwable.getMessage());
            }
        }
    }
}
