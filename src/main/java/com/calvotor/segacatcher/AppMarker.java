package com.calvotor.segacatcher;

public abstract class AppMarker {
}
