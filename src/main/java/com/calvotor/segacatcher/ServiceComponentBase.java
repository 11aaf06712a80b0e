package com.calvotor.segacatcher;

public abstract class ServiceComponentBase implements K6.b_2,
    P6.a_2.a_3,
    P6.b_2.d_2,
    R6.a_2
{}
