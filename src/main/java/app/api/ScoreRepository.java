/*
 * Suspending score update for a machine id given as a string.
 */
package app.api;

import kotlin.coroutines.Continuation;

public interface ScoreRepository {
    Object updateScore(String machineId, int score, Continuation cont);
}
