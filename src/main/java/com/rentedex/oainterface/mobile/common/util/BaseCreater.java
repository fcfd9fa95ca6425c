/*
 * Static factory methods that mostly wrap one new expression each, for strings, arrays,
 * collections, runtime exceptions, dates, files and streams, and return the new object unchanged.
 * Some return interface types (List, Map, Set) so callers depend only on those, while others
 * return the concrete class. The class keeps no state, so calls are independent and may come in
 * any order.
 */
package com.rentedex.oainterface.mobile.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class BaseCreater {

	/**
	 * new Integer always makes a fresh object, unlike Integer.valueOf, so two results for the same
	 * value are never the same reference.
	 */
	public static Integer createInteger(int aI) {
		return new Integer(aI);
	}

	public static String createString() {
		return new String();
	}

	public static String createString(String aS) {
		return new String(aS);
	}

	public static String createString(char[] chars) {
		return new String(chars);
	}

	public static String createString(char[] chars, int start, int length) {
		return new String(chars, start, length);
	}

	/**
	 * Treats each int as a Unicode code point; an invalid code point throws
	 * IllegalArgumentException, and a start or length outside the array throws
	 * IndexOutOfBoundsException.
	 */
	public static String createString(int[] chars, int start, int length) {
		return new String(chars, start, length);
	}

	/**
	 * name is a charset name; an unknown name raises UnsupportedEncodingException.
	 */
	public static String createString(byte[] bytes, int start, int length, String name) throws java.io.UnsupportedEncodingException {
		return new String(bytes, start, length, name);
	}

	public static String createString(byte[] aB, String aS) throws java.io.UnsupportedEncodingException {
		return new String(aB, aS);
	}

	public static String createString(byte[] bytes, int start, int length) {
		return new String(bytes, start, length);
	}

	/**
	 * Decodes with the platform default charset, so the same bytes can give different text on
	 * machines with different defaults.
	 */
	public static String createString(byte[] bytes) {
		return new String(bytes);
	}

	public static String createString(StringBuffer aSB) {
		return new String(aSB);
	}

	public static String createString(StringBuilder stringBuilder) {
		return new String(stringBuilder);
	}

	public static String[] createStringArray(int aSize) {
		return new String[aSize];
	}
	
	/**
	 * Copies each argument into a new array of the same length, e.g. ("a", "b") gives {"a", "b"},
	 * and no arguments give an empty array; passing null as the whole array throws
	 * NullPointerException at args.length.
	 */
	public static String[] createStringArrayWithParameters(String ... args) {
		String[] rt = new String[args.length];
		int i = 0;
		for (String nowArg : args) {
			rt[i++] = nowArg;
		}
		return rt;
	}
	
	public static int[] createIntArray(int aSize){
		return new int[aSize];
	}
	
	public static long[] createLongArray(int aSize){
		return new long[aSize];
	}
	
	public static double[] createDoubleArray(int aSize){
		return new double[aSize]; 
	}
	
	public static Object[] createObjectArray(int aSize){
		return new Object[aSize];
	}

	public static StringBuffer createStringBuffer() {
		return new StringBuffer();
	}
	
	public static StringBuilder createStringBuilder(){
		return new StringBuilder();
	}
	
	public static <T> List<T> createArrayList(){
		return new ArrayList<T>();
	}
	public static <T> List<T>createLinkedList(){
		return new LinkedList<T>();
	}
	
	public static RuntimeException createRuntimeException(Exception e){
		return new RuntimeException(e);
	}
	
	public static RuntimeException createRuntimeException(String message){
		return new RuntimeException(message);
	}
	
	public static RuntimeException createRuntimeException(String message, Exception e){
		return new RuntimeException(message, e);
	}
	
	public static Date createDate(long date){
		return new Date(date);		
	}
	
	public static Date createDate(){
		return new Date();
	}
	
	/**
	 * Gives the same result as createStringBuffer.
	 */
	public static StringBuffer createrStringBuffer(){
		return new StringBuffer();
	}
	
	/**
	 * Hashtable rejects null keys and values with NullPointerException, unlike the HashMap
	 * returned by createHashMap.
	 */
	public static <K, V> Hashtable<K, V> createrHashtable(){
		return new Hashtable<K, V>();
	}
	
	public static <K, V> Map<K, V> createHashMap(){
		return new HashMap<K, V>();
	}
	
	public static <T> Set<T> createHashSet(){
		return new HashSet<T>();
	}
	
	public static <T> Vector<T> createVector(){
		return new Vector<T>();
	}
	
	/**
	 * Throws FileNotFoundException if the file cannot be opened for reading; the caller owns the
	 * returned stream and must close it.
	 */
	public static FileInputStream createInputStream(String filename) throws java.io.FileNotFoundException {
		return new FileInputStream(filename);
	}
	
	/**
	 * Creates the file or truncates an existing one; the caller must close the returned stream.
	 */
	public static FileOutputStream createOutputStream(String filename) throws FileNotFoundException {
		return new FileOutputStream(filename);
	}
	
	public static File createFile(String filename){
		return new File(filename);
	}
	
	/**
	 * The writer does not flush automatically, so output stays buffered until flush or close is
	 * called.
	 */
	public static PrintWriter createPrintWriter(OutputStream fos){
		return new PrintWriter(fos);
	}
	
	public static Properties createProperties(){
		return new Properties();
	}
}
