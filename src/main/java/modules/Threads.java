package modules;

/**
 * The same base under the name ModuleDownload resolves without an import.
 */
public class Threads extends com.lorrivex.app.civil.engineer_assistant.Threads {
}
