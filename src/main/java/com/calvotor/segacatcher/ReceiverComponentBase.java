package com.calvotor.segacatcher;

public abstract class ReceiverComponentBase implements ApplicationInjector,
        L6.a_2.a_3,
        P6.b_2.b_3,
        P6.h_2.a_2,
    R6.a_2
{}
