package app.api;

import kotlin.coroutines.Continuation;

public interface ReportRepository {
    Object submitReport(AuthParams auth, Continuation cont);
}
