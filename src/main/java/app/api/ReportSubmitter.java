package app.api;

import kotlin.coroutines.Continuation;

public interface ReportSubmitter {
    Object get(Continuation cont);
}
