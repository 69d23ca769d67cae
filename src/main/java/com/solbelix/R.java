package com.solbelix;

public final class R {
}
