package com.lorrivex.app.civil.engineer_assistant;

/**
 * Base of the background workers (modules.DownloadRequest, and modules.ModuleDownload through
 * modules.Threads); each one starts its own thread.
 */
public class Threads {
}
