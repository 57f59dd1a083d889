/*
 * Collects indented text lines in one shared buffer, then writes them to debug_log.txt in the
 * plugin's data folder or sends them one by one to Config.log. The constructor stores itself as
 * the static instance that every static method uses. A Debug must therefore be created before add,
 * inc, dec, reset, print or display is called, and creating another one starts a new, empty
 * buffer.
 */
package eu.pelrilio.spawns;

import eu.pelrilio.spawns.config.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.Deque;

public class Debug{
	private Deque<String> debugLog;
	private int nextIndent = 0;
	private static Debug instance;

	public Debug(){
		Debug.instance = this;
		debugLog = new ArrayDeque<>();
		add("------------------------------");
		add("     Spawns debug log");
		add("------------------------------");
	}

	public static void add(Object message){
		String s = "";
		// Prefixes four spaces per indent level, e.g. level 2 gives eight; a level at or below
		// zero adds none.
		for(int i = 0; i < (instance.nextIndent * 4); i++)
			s = " " + s;
		instance.debugLog.add(s + message);
	}
	public static void inc(){
		instance.nextIndent++;
	}
	public static void inc(int indent){
		instance.nextIndent += indent;
	}
	public static void dec(){
		instance.nextIndent--;
	}
	
	public static void dec(int indent){
		instance.nextIndent -= indent;
	}

	public static void reset(){
		instance.nextIndent = 0;
	}

	public static void print(){
		// Opening the PrintWriter replaces any earlier log file; if it can't be opened, the stack
		// trace is printed and nothing is written.
		try(PrintWriter out = new PrintWriter(Spawns.instance.getDataFolder() + File.separator + "debug_log.txt")){
			for(String s : instance.debugLog)
				out.write(s + System.lineSeparator());
			Config.log(Spawns.instance, "Logged to debug_log.txt");
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}
	}
	
	public static void display(){
		for(String s : instance.debugLog)
			Config.log(s);
	}
}
