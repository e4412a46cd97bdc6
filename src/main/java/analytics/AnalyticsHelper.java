package analytics;

// The same job as EventLogger under the name StartActivity uses.
public class AnalyticsHelper extends EventLogger {
}
