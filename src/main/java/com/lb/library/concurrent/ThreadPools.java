/*
 * Creates two process-wide executors when the class loads. Up to three network tasks run at once,
 * while disk tasks run one at a time in submission order, so disk tasks never overlap each other.
 */
package com.lb.library.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: a pool for network work and a single thread for disk work.
 */
public class ThreadPools {

	private static final ExecutorService networkExecutor = Executors.newFixedThreadPool(3);
	private static final ExecutorService diskExecutor = Executors.newSingleThreadExecutor();

	public static Executor getNetworkExecutor() {
		return networkExecutor;
	}

	public static Executor getDiskExecutor() {
		return diskExecutor;
	}
}
