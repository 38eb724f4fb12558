package app.shortcuts;

import java.util.concurrent.Executor;

/**
 * The program's side of the measurement service: runs calls to it on the executor.
 */
public final class MeasurementClient {
    public MeasurementService service;
    public final Executor executor;

    public MeasurementClient(MeasurementService service, Executor executor) {
        this.service = service;
        this.executor = executor;
    }

    public void post(ClientTask task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                if (!task.reportsErrors) {
                    throw e;
                }
                ErrorReporter.report(e, "Measurement call failed");
            }
        });
    }
}
