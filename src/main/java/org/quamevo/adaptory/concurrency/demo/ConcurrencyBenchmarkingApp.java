/*
 * Times how fast the JVM fills and then repeatedly scans about 6.25 million values stored in
 * different layouts: primitive arrays of each width, a boxed Integer array, a two-dimensional int
 * array, parallel arrays, arrays of small objects and records, and an int array wrapped in a new
 * object per read. main runs ten rounds; in each, every method fills its data from the shared
 * Random, ORs the int values across the whole array readCount times, and prints the result. A
 * latency mark after each call attributes the elapsed time to that layout, and the round's timings
 * are printed at the end.
 */
package org.quamevo.adaptory.concurrency.demo;

import java.util.Random;

import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * An app to experiment with data layout in Java.
 */
public class ConcurrencyBenchmarkingApp {
	/**
	 * Every flat array has width * height = 6,250,000 entries; the two-dimensional case uses 2500
	 * rows of 2500.
	 */
	private static final int width = 2500;
	private static final int height = 2500;

	private static final Random r = new Random();
	/**
	 * Passes over each array, so each method performs 25 * 6,250,000 = 156,250,000 element reads.
	 */
	private static final int readCount = 25;

	public static void main(String[] args) {
		// Ten rounds give ten sets of timings, so early and later rounds can be compared.
		for (int i = 0; i < 10; i++) {
			LatencyCounter latency = new LatencyCounter();
			System.out.println(SafeStringFormatter.stringFormat("--- Step %s ---", i));

			tryCreateSingleArrayBooleans();
			latency.mark("single array of booleans with random data");

			tryCreateSingleArrayBytes();
			latency.mark("single array of bytes with random data");

			tryCreateSingleArrayShorts();
			latency.mark("single array of shorts with random data");

			tryCreateSingleArray();
			latency.mark("single array of ints with random data");

			tryCreateSingleIntegerArray();
			latency.mark("single array of Integers with random data");

			tryCreateSingleFloatArray();
			latency.mark("single array of floats with random data");

			tryCreateSingleDoubleArray();
			latency.mark("single array of doubles with random data");

			tryCreateMultiDimensionalArray();
			latency.mark("two-dim array of ints with random data");

			tryCreateManyArraysOfDifferentTypes();
			latency.mark("many arrays of different types with random data");

			tryCreateManyArraysWithOneVirtualCall();
			latency.mark("many arrays of different types with one virtual call");

			tryCreateSingleArrayOfSingleType();
			latency.mark("single array of a single type with child data");

			tryCreateSingleArrayOfRecord();
			latency.mark("single array of a record type with child data");

			tryCreateSingleArrayWithObjectView();
			latency.mark("single array of ints with object view");

			latency.frame();
			System.out.println("RESULTS:");
			System.out.println(latency.getLastFrameAsText());
			System.out.println("");
		}
	}

	private static void tryCreateSingleArray() {
		int result[] = new int[(width * height)];

		for (int i = 0; i < result.length; i++) {
			result[i] = r.nextInt();
		}

		int read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				// OR-ing into read and printing it gives every element read a visible effect on
				// the output.
				read |= result[x];
			}
		}

		System.out.println(read);
	}

	private static void tryCreateSingleArrayBytes() {
		byte result[] = new byte[(width * height)];

		for (int i = 0; i < result.length; i++) {
			// nextInt(255) yields 0 to 254; the cast turns 128 to 254 into negative bytes, e.g.
			// 200 becomes -56.
			result[i] = (byte) r.nextInt(255);
		}

		byte read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				read |= result[x];
			}
		}

		System.out.println(read);
	}

	private static void tryCreateSingleArrayShorts() {
		short result[] = new short[(width * height)];

		for (int i = 0; i < result.length; i++) {
			// The cast keeps only the low 16 bits of the random int.
			result[i] = (short) r.nextInt();
		}

		short read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				read |= result[x];
			}
		}

		System.out.println(read);
	}


	private static void tryCreateSingleArrayBooleans() {
		final boolean[] result = new boolean[(width * height)];

		for (int i = 0; i < result.length; i++) {
			result[i] = r.nextBoolean();
		}

		boolean read = false;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				read |= result[x];
			}
		}

		System.out.println(read);
	}

	private static void tryCreateSingleIntegerArray() {
		// Each element is a boxed Integer, so filling autoboxes and every read below unboxes
		// through a reference.
		Integer result[] = new Integer[(width * height)];

		for (int i = 0; i < result.length; i++) {
			result[i] = r.nextInt();
		}

		int read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				read |= result[x];
			}
		}

		System.out.println(read);
	}

	private static void tryCreateSingleFloatArray() {
		float result[] = new float[(width * height)];

		for (int i = 0; i < result.length; i++) {
			// A float holds 24 bits of precision, so large random ints are rounded here; the read
			// casts them back to int.
			result[i] = r.nextInt();
		}

		int read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				read |= (int) result[x];
			}
		}

		System.out.println(read);
	}

	private static void tryCreateSingleDoubleArray() {
		double result[] = new double[(width * height)];

		for (int i = 0; i < result.length; i++) {
			result[i] = r.nextInt();
		}

		int read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				read |= (int) result[x];
			}
		}

		System.out.println(read);
	}

	private static void tryCreateMultiDimensionalArray() {
		// Each row is a separate int array, so reads go through one extra reference per row.
		int result[][] = new int[width][];

		for (int x = 0; x < width; x++) {
			result[x] = new int[height];
			for (int y = 0; y < height; y++) {
				result[x][y] = r.nextInt();
			}
		}

		int read = 0;

		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				for (int y = 0; y < result[x].length; y++) {
					read |= result[x][y];
				}
			}
		}

		System.out.println(read);
	}

	private static void tryCreateManyArraysOfDifferentTypes() {

		int ints[] = new int[(width * height)];
		long longs[] = new long[(width * height)];
		String[] strings = new String[(width * height)];
		Object[] obj = new Object[(width * height)];


		// The long, String and Object arrays are filled but never read, so this measures building
		// extra data alongside the ints that are scanned.
		for (int x = 0; x < (width * height); x++) {
			ints[x] = r.nextInt();
			longs[x] = r.nextLong();
			strings[x] = "hello " + x;
			obj[x] = new Object();
		}

		int read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < ints.length; x++) {
				read |= ints[x];
			}
		}

		System.out.println(read);
	}

	private static void tryCreateManyArraysWithOneVirtualCall() {

		int ints[] = new int[(width * height)];
		long longs[] = new long[(width * height)];
		String[] strings = new String[(width * height)];
		Object[] obj = new Object[(width * height)];


		for (int x = 0; x < (width * height); x++) {
			ints[x] = r.nextInt();
			longs[x] = r.nextLong();
			strings[x] = "hello " + x;
			obj[x] = new Object();
		}

		int read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < ints.length; x++) {
				// Same scan as the previous method, but each element is fetched through a static
				// helper call.
				read |= getFromArray(ints, x);
			}
		}

		System.out.println(read);
	}

	private static int getFromArray(int[] result, int index) {
		return result[index];
	}

	/**
	 * Mutable holder whose fields are set one by one; the scans read only intValue.
	 */
	protected static class HasChildren {
		protected int intValue;
		protected long longValue;
		protected String stringValue;
		protected Object objectValue;
	}

	private static void tryCreateSingleArrayOfSingleType() {
		HasChildren[] result = new HasChildren[(width * height)];

		for (int i = 0; i < result.length; i++) {
			result[i] = new HasChildren();
			result[i].intValue = r.nextInt();
			result[i].longValue = r.nextLong();
			result[i].stringValue = "hello " + i;
			result[i].objectValue = new Object();
		}

		int read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				read |= result[x].intValue;
			}
		}

		System.out.println(read);
	}

	/**
	 * Immutable counterpart of HasChildren, built with one constructor call per element.
	 */
	protected record ChildrenRecord(
			int intValue,
			long longValue,
			String stringValue,
			Object objectValue
	) {

	}

	private static void tryCreateSingleArrayOfRecord() {
		ChildrenRecord[] result = new ChildrenRecord[(width * height)];

		for (int i = 0; i < result.length; i++) {
			result[i] = new ChildrenRecord(
					r.nextInt(),
					r.nextLong(),
					"hello " + i,
					new Object()
			);
		}

		int read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				read |= result[x].intValue;
			}
		}

		System.out.println(read);
	}

	private static void tryCreateSingleArrayWithObjectView() {
		int result[] = new int[(width * height)];

		for (int i = 0; i < result.length; i++) {
			result[i] = r.nextInt();
			// The random long, string and object are produced and discarded, so the fill does work
			// similar to the object layouts while storing only ints.
			r.nextLong();
			String ignoredString = "x " + i;
			new Object();
		}

		Object sharedObject = new Object();
		String sharedString = "hello";
		int read = 0;
		for (int i = 0; i < readCount; i++) {
			for (int x = 0; x < result.length; x++) {
				// A new HasChildren is built for every element read, 156,250,000 per call, sharing
				// one object and one string instead of per-element ones.
				HasChildren child = new HasChildren();
				child.intValue = result[x];
				child.longValue = 0;
				child.objectValue = sharedObject;
				child.stringValue = sharedString;
				read |= child.intValue;

			}
		}

		System.out.println(read);
	}

}
