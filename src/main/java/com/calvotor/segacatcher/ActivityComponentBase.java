package com.calvotor.segacatcher;

public abstract class ActivityComponentBase implements K6.e_2,        O6.c_2.d_2,
        R6.a_2
      {}
