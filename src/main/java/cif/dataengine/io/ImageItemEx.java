/*
 * Holds an image entry's name, depth span, file string and import flag.
 */
package cif.dataengine.io;

class ImageItemEx {

	boolean isImported;
	String name;
	double stdep, endep;
	String fileStr;
}
