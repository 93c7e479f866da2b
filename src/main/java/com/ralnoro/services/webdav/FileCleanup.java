package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.io.util.FileCleanupInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Helper class used for automatic file cleanup.
 * 
 * FileCleanup manages a date-ordered queue of File objects to delete.
 * The primary interface is the registerFileForDeletion(File) method
 * which will add a File to the queue.  Files will be deleted after
 * a period of time has elapsed (since approximately the time when the
 * File was added to the queue.)
 *
 * Important Notes:
 *
 *     -- More than one call to registerFileForDeletion() for
 *        the same File has the same effect.  That is to say, that
 *        multiple calls for the same file do *not* cumulatively
 *        increase the retention time for that object.  *Every*
 *        call to register a File for deletion is treated as a
 *        clean configuration overwriting the previous settings.
 *
 *     -- File.equals() defines when two files are the same.
 *
 *     -- This class starts a separate thread to do cleanup.
 *        By default this thread will run once every 5 minutes.
 *        But see System Properties below.
 *
 * System Properties:
 *
 *     -- sas.filecleanup.thread.sleep.minutes:
 *          Time to sleep between cleanup runs, in minutes.
 *          Default is 5 (minutes).
 *
 *     -- sas.filecleanup.short.retention.minutes:
 *          Time to retain "short" retention files, in minutes.
 *          Default is 15 (minutes).
 *
 *     -- sas.filecleanup.medium.retention.minutes:
 *          Time to retain "medium" retention files, in minutes.
 *          Default is 120 (minutes).
 *
 *     -- sas.filecleanup.long.retention.minutes:
 *          Time to retain "long" retention files, in minutes.
 *          Default is 720 (minutes).
 *
 *     -- sas.filecleanup.temp.directory:
 *          Directory to use for temporary file creation.
 *
 *          Beware!  *Do not* change this directory setting while there
 * 	    are files that are registered with FileCleanup!
 *          <p>
 *          If it is desired to change the temp
 *          directory, it should be done very early, perhaps
 *          even as the *first* thing after the Java Virtual
 *          Machine starts.
 *
 *          Default is System.getProperty("java.io.tmpdir") if
 *          this property is null (unset).
 *
 * @see com.ralnoro.services.webdav.FileCleanup#getInstance
 */
@SASScope
public class FileCleanup
{

	/**
	 * Null until getInstance() lazily creates the default or registerImplementation() installs
	 * one; every read and write happens under the class lock.
	 */
	private static FileCleanupInterface _instance = null;


	/**
	 * Get the implementation of FileCleanup (i.e. the object that
	 * does the work).  If none has been registered to date, this
	 * API will return instance of the default implementation.
	 *
	 * Representations & Warranties:
	 *
	 *     -- This operation *will* return a FileCleanupInterface
	 *        implementation.
	 *
	 *     -- Thread-safe (this operation is synchronized.)
	 */
	public static synchronized FileCleanupInterface getInstance()
	{
		// Creating the default starts its cleanup thread and adds a JVM shutdown hook, so the
		// first call has those side effects.
		if (_instance == null) { _instance = new FileCleanupImpl(); }
		return _instance;
	}

	/**
	 * Register an implementation for FileCleanup API
	 * functionality.  If this API is called--and there
	 * are one or more Files that have been registered for
	 * deletion via the previously installed implementation--
	 * these Files will be deleted as a side effect of this
	 * operation.
	 *
	 * @param instance FileCleanupInterface implementation to
	 * 	install as the implementation of FileCleanup
	 * 	functionality.  This argument may not be null.
	 * @throws NullPointerException if instance == null
	 */
	public static synchronized void registerImplementation(FileCleanupInterface instance)
	{
		if (instance == null) { throw new NullPointerException(); }
		FileCleanupInterface oldInstance = _instance;
		_instance = instance;

		// On the first registration nothing was created yet, so there are no files to flush. The
		// old instance's thread is not stopped.
		if (oldInstance != null)
		{
			// Force cleanup via the old implementation.
			oldInstance.deleteAllFilesNow();
		}
	}


	/**
	 * Default FileCleanup implementation.  This
	 * implementation maintains a list of files
	 * that have been registered for deletion
	 */
	@SASScope
	private static class FileCleanupImpl implements FileCleanupInterface
	{
		// Private ctor via public API w/ lazy instantiation.
		private FileCleanupImpl()
		{
			final long msPerSec = 1000L;
			final long secPerMin = 60L;
			final long msPerMin = msPerSec * secPerMin;
			final long minPerHour = 60L;

			// Read in the various configuration parameters
			_cleanupRetentionShort = msPerMin * Math.max(1L, FileCleanupImpl.getPropertyAsLong("sas.filecleanup.short.retention.minutes", 15L));
			// Each retention is clamped to at least one minute, then turned into milliseconds.
			// With defaults, 120 minutes gives 7,200,000 ms and 720 minutes gives 43,200,000 ms.
			_cleanupRetentionMedium = msPerMin * Math.max(1L, FileCleanupImpl.getPropertyAsLong("sas.filecleanup.medium.retention.minutes", 2 * minPerHour));
			_cleanupRetentionLong = msPerMin * Math.max(1L, FileCleanupImpl.getPropertyAsLong("sas.filecleanup.long.retention.minutes", 12 * minPerHour));
			// A zero or negative setting becomes one minute, so the thread never spins with a zero
			// sleep.
			_cleanupThreadWakeupInterval = msPerMin * Math.max(1L, FileCleanupImpl.getPropertyAsLong("sas.filecleanup.thread.sleep.minutes", 5L));
			String property = FileCleanupImpl.getProperty("sas.filecleanup.temp.directory", null);
			// A blank or unset property falls back to java.io.tmpdir. The File object is also the
			// lock in newTemporaryFile, so replacing it at runtime would split that lock.
			_tmpFileDirectory = (property == null) ? new File( System.getProperty("java.io.tmpdir") ) : new File(property);

			// Make sure that we clean up the registered files upon JVM exit,
			// for robustness.
			java.lang.Runtime.getRuntime().addShutdownHook(new java.lang.Thread() {
				// Delete all registered files
				@Override
				public void run() { deleteAllFilesNow(); }
			});


			// Create the various collection/array structures.
			try
			{

				// These maps must be built before the thread starts, because executeCleanup()
				// reads them. If creation throws, the exception is swallowed and they stay null.
				_cleanupMap = new TreeMap();
				_filesToCleanup = new HashMap();

				_cleanupThread = createCleanupThread();

			}
			catch (Exception e) { /* nop */ }

		} // END: ctor


		/**
		 * Register a filesystem file for deletion.
		 * This is a convenience and is implemented
		 * as "registerFileForDeletion(f, 1)".
		 *
		 * <b>WARNING<b>:  Note that registering nonexistent
		 * files is cheap but does not result in NullPointerException
		 * being thrown, even if the File argument is null.
		 * If cleanup (deletion) of nonexistent files occurs, they
		 * will be ignored.
		 *
		 * Registered directories are deleted recursively
		 * when cleanup occurs.
		 *
		 * @param f File to be deleted.  Null is allowed, and is ignored.
		 */
		public void registerFileForDeletion(File f)
		{
			// A count of 1 selects medium retention.
			this.registerFileForDeletion(f, 1);
		}


		/**
		 * Register a filesystem file for deletion.  If
		 * <b>retentionTime</b> is 0 or negative, the
		 * implementation will treat this file as a
		 * short-retention file; 1 means medium retention,
		 * and 2 or more means long retention.
		 *
		 * <b>WARNING<b>:  Note that registering nonexistent
		 * files is cheap but does not result in NullPointerException
		 * being thrown, even if the File argument is null.
		 * If cleanup (deletion) of nonexistent files occurs, they
		 * will be ignored.
		 *
		 * Registered directories are deleted recursively
		 * when cleanup occurs.
		 *
		 * @param f File to be deleted.  Null is allowed, and is ignored.
		 * @param retentionTime <b>P</b>redicted <b>A</b>mount of <b>T</b>ime
		 * 	that the file is in use; i.e. how long
		 * 	the file must be retained before it can be
		 * 	considered to have met the end of its useful
		 * 	lifetime.
		 *
		 * 	Notes:
		 *
		 * 	<ul>
		 * 	  <li>Double-registering an already-registered
		 * 	      file replaces the earlier registration.
		 * 	</ul>
		 */
		public void registerFileForDeletion(File f, int retentionTime /* PATT */)
		{
			try
			{
				// Null is ignored on purpose. Any RuntimeException below is also swallowed, so
				// registration never throws.
				if (f == null) { return; }

				// Default to medium retention.
				long termination_interval = _cleanupRetentionMedium;

				// Ah, you asked for shorter or longer retention.
				if (retentionTime <= 0) { termination_interval = _cleanupRetentionShort; }
				else if (retentionTime >= 2) { termination_interval = _cleanupRetentionLong; }

				// Intervals map as follows: 0 or less gives short, 1 gives medium, and 2 or more
				// gives long. For example, a count of 5 still gets only the long retention.
				this.setUpFileForDeletion(f, termination_interval);
			}
			catch (RuntimeException re) { /* nop */ }

		}

		/**
		 * Create a new temporary file otherwise identical
		 * to that created by newTemporaryFile(1)
		 */
		public File newTemporaryFile()
		{
			return this.newTemporaryFile(1);
		}

		/**
		 * Create a new temporary file with prefix "tmp" and
		 * suffix "file" and register it for deletion.
		 *
		 * @param retentionTime Predicted Amount of Time that
		 * 	the file is in use.  Same semantics as
		 * 	the "retentionTime" field of
		 *
		 * 	  	com.ralnoro.io.util.FileCleanupInterface.registerFileForDeletion(File, int)
		 *
		 * @returns File object for the newly created temporary file.
		 * @throws IllegalArgumentException if the file could not be created.
		 */
		@Override
		public File newTemporaryFile(int retentionTime)
		{
			return newTemporaryFile(retentionTime, "tmp", "file");
		}

		/**
		 * Create a new temporary file in the temp directory
		 * and register it for deletion.
		 *
		 * @param retentionTime Predicted Amount of Time that
		 * 	the file is in use.  Same semantics as
		 * 	the "retentionTime" field of
		 *
		 * 	  	com.ralnoro.io.util.FileCleanupInterface.registerFileForDeletion(File, int)
		 *
		 * @param prefix Optional prefix for file to be created.
		 * 	If null or shorter than three characters, "tmp" is used.
		 *
		 * @param suffix suffix for file to be created.  If null,
		 * 	File.createTempFile's default suffix is used.
		 *
		 * @returns File object for the newly created temporary file.
		 * @throws IllegalArgumentException if the file could not be created.
		 */
		public File newTemporaryFile(int retentionTime, String prefix, String suffix)
		{
			File tmpfile = null;

			try
			{
				// Make sure that only one thread at a time will modify or create
				// files and/or directories in the temp directory.
				synchronized(_tmpFileDirectory)
				{
					// Creating the directory inside the lock keeps two callers from racing to
					// create it. If mkdirs fails, createTempFile reports it as an IOException.
					if (!_tmpFileDirectory.exists())
					{
						_tmpFileDirectory.mkdirs();
					}

					// File.createTempFile rejects prefixes shorter than three characters, so those
					// are replaced before the call.
					if ( (prefix == null) || (prefix.length() < 3) )
					{
						prefix = "tmp";
					}

					tmpfile = File.createTempFile(prefix, suffix, _tmpFileDirectory);
				}
			}
			catch (IOException e)
			{
				System.err.println("Error creating new temporary file (prefix = \"" + prefix + "\" suffix=\"" + suffix + "\" directory = \"" + _tmpFileDirectory + "\") in " + FileCleanup.class.getName());
				e.printStackTrace();
				// Any IOException becomes an unchecked exception. When that happens, nothing has
				// been registered.
				throw new IllegalArgumentException(e.getMessage(), e);
			}
			// Registration happens outside the temp-directory lock; it uses only the _cleanupMap
			// lock.
			this.registerFileForDeletion(tmpfile, retentionTime);

			return tmpfile;
		}

		/**
		 * Delete the supplied File soon.  If the supplied File
		 * has already been registered for deletion, this will speed up
		 * the cleanup.  If it has not registered, its cleanup will
		 * occur soon.
		 *
		 * @param f File to be deleted.  Null is allowed, and is ignored.
		 */
		public void deleteSoon(File f)
		{
			try
			{
				if (f == null) { return; }

				// One millisecond puts the file at the front of the queue. It is still deleted
				// only on the next thread wakeup.
				setUpFileForDeletion(f, 1L);
			}
			catch (RuntimeException re) { /* nop */ }
		}


		// Helper function to manage the state of _cleanupMap and _filesToCleanup.
		private void setUpFileForDeletion(File f, long interval)
		{
			// _cleanupMap is the single lock that guards both maps, which must always agree: each
			// file appears in exactly one date list and once in _filesToCleanup.
			synchronized (_cleanupMap)
			{
				// Re-registration: Remove any references to the file, so that the new expiration
				// date takes effect.
				Date oldTermination = this.getTerminationDate(f);

				// The old entry is removed first, so a new registration replaces the old deadline
				// instead of adding a second one.
				if (oldTermination != null)
				{
					List oldList = (List)_cleanupMap.get(oldTermination);

					if (oldList != null) { oldList.remove(f); }
					_filesToCleanup.remove(f);
				}

				// Compute new date.
				Date newTermination = new Date(calculateTermination( (new Date()).getTime(), interval));

				// Add to/modify _cleanupMap
				List nList = (List)_cleanupMap.get(newTermination);
				// Files registered in the same millisecond share one Date key, so they are kept in
				// a list.
				if (nList == null)
				{
					nList = new ArrayList();
					_cleanupMap.put(newTermination, nList);
				}

				// The list can hold a file more than once only if the removal above missed it;
				// File.equals decides what counts as the same file.
				nList.add(f);

				// ...and add to/modify _filesToCleanup
				_filesToCleanup.put(f, newTermination);

			} // END: synchronized (_cleanupMap)
		}



		/**
		 * Delete the File now.  Recursive deletes are supported.
		 * If the delete fails, the file will be registered for
		 * deletion.
		 *
		 * @param f File to be deleted.  Directories are supported.
		 */
		public void deleteNow(File f)
		{
			try
			{
				if (f == null) { return; }

				boolean deleted = false;

				// prune returns false if any part was left behind. A file that is already gone
				// counts as done, and nothing is queued for it.
				deleted = prune(f);

				// A file still on disk is retried with short retention.
				if ( (!deleted) && (f.exists()) )
				{
					// File was not deleted: Schedule it on the
					// list of things to kill "real soon now."
					this.registerFileForDeletion (f, 0);
				}
			}
			catch (RuntimeException re) { /* nop */ }

		}



		/**
		 * Delete as many files as possible.  This will
		 * delete all files that have been registered
		 * for deletion, whether or not the files have
		 * been "on the list" for an arbitrary amount
		 * of time.
		 */
		@Override
		public void deleteAllFilesNow()
		{
			try
			{
				synchronized(_cleanupMap)
				{
					// Entries are not removed here, so pruned files stay registered. The later
					// timed cleanup finds them gone and drops them.
					Iterator iter = _filesToCleanup.keySet().iterator();

					while (iter.hasNext())
					{
						File f = (File)iter.next();

						if (f.exists())
						{
							prune(f);
						}
					}
				}
			}
			catch (RuntimeException re) { /* nop */ }

		}

		//
		// Private Instance Variables
		//
			private long _cleanupRetentionShort;
			private long _cleanupRetentionMedium;
			private long _cleanupRetentionLong;
			private long _cleanupThreadWakeupInterval;

			// Store the temp file location here.
			private java.io.File _tmpFileDirectory;

			/**
			 * _cleanupMap maps termination dates, in sorted
			 * order, to lists of files to clean up at that time.
			 * This is a register of *active* files.
			 */
			private SortedMap _cleanupMap;

			/**
			 * Maps Files to their corresponding cleanup dates.
			 *
			 * This is a "Map View" of *active* files
			 * that lets us look up files and see if they
			 * correspond to an active element of
			 * _cleanupMap.
			 *
			 * Keys may be iterated to get at the universe
			 * of eligible files.
			 *
			 * Something like
			 *
			 *      	if (_filesToCleanup.get(myfile) == null) { blah }
			 *
			 * will be true for any file that is really NOT
			 * on the list to be cleaned up at a future time.
			 */
			private Map _filesToCleanup;

			// Background thread to do the cleanup.
			private StoppableThread _cleanupThread;

		//
		// Private Static Helper Methods
		//
			/**
			 * Get a long value from a String VM property
			 * @return defaultValue if anything is wrong; the
			 * 	value of the property as a long otherwise.
			 */
			private static long getPropertyAsLong(String propertyName, long defaultValue)
			{
				// An unset value (null), non-numeric text, or an overflowing value all fall back
				// to the default.
				long rval = defaultValue;
				try
				{
					rval = Long.parseLong(System.getProperty(propertyName).trim());
				} catch (Exception e) { /* nop */ }

				return rval;
			}

			/**
			 * Get a string value from a String VM property,
			 * handling defaulting.
			 *
			 * @param propertyName name of the property to examine
			 * @param defaultValue value to use if propertyName is unset or blank.
			 */
			private static String getProperty(String propertyName, String defaultValue)
			{
				String rval = null;
				try
				{
					rval = System.getProperty(propertyName);
				}
				catch (Exception e) {}

				// A whitespace-only value is treated the same as an unset one.
				if ( (rval == null) || (rval.trim().length() == 0) )
				{
					rval = defaultValue;
				}
				return rval;
			}



			private StoppableThread createCleanupThread()
			{

				StoppableThread rval=null;

				rval = new StoppableThread("sas.filecleanup.default.implementation");

				// As a daemon thread, it does not keep the JVM alive; the shutdown hook covers
				// final deletion.
				rval.setDaemon(true);
				 rval.start();

				return rval;
			} // END: createCleanupThread()


			private Date getTerminationDate(File f)
			{
				Date result = null;

				synchronized(_cleanupMap)
				{
					result = (Date)_filesToCleanup.get(f);
				}

				return result;
			}

			// Utility method to compute the "end of the useful life" for a Java File.
			private long calculateTermination(long baseTime, long retentionTime /* PATT */)
			{
				// This adds without an overflow check. Retention values come from minute counts,
				// so very large property values could wrap around.
				return baseTime + retentionTime;
			}


			// Utility method to remove a File and all its subtrees (if it's a directory).
			// Returns boolean true if the file was actually deleted, false otherwise.
			// In particular, returns false if it got deleted incompletely.
			private boolean prune(File f)
			{
				// Children are deleted depth-first, because File.delete fails on a non-empty
				// directory.
				if (f.isDirectory())
				{
					String[] contents = f.list(); // Files are relative to dir.
					// list() returns null on an I/O error or when the directory is unreadable; in
					// that case only the delete of the directory itself is attempted.
					if (contents != null)
					{
						for (int k=0; k<contents.length; k++)
						{
							prune(new File(f, contents[k]));
						}
					}
				}

				return f.delete();
			}

			private void executeCleanup()
			{
				// Collect the files whose termination dates have passed while
				// holding the lock, then delete them outside of it.

				if (_cleanupMap.size() > 0)
				{
					// This unlocked size check is only a quick skip; the real scan happens under
					// the lock.
					List eligible_files = new ArrayList();
					Date now = new Date();

					synchronized(_cleanupMap)
					{
						Iterator iter = _cleanupMap.keySet().iterator();

						while (iter.hasNext())
						{
							Date then = (Date)iter.next();
							// A strict "after" means an entry expires only once its deadline has
							// passed.
							if (now.after(then))
							{
								List files = (List)_cleanupMap.get(then);
								eligible_files.addAll(files);
								iter.remove();
							}
							else // All subsequent items are in "the future", so stop here.
							{
								// The TreeMap iterates in date order, so the first future key ends
								// the scan.
								break;
							}
						}

						// Now, make sure that eligible files no longer show up.
						_filesToCleanup.keySet().removeAll(eligible_files);
					}

					// Deletion runs outside the lock, so slow filesystem work does not block
					// registration.
					if (!eligible_files.isEmpty())
					{
					  	Iterator iter = eligible_files.iterator();
						boolean status = false;

						while (iter.hasNext())
						{

								File f = (File)iter.next();
								status = prune(f);

								// A failed delete of a file that no longer exists counts as success.
								if (!status) { status = !(f.exists()); }

								// A failed deletion is re-registered under the lock. At that point
								// the file is no longer in _filesToCleanup, so it gets a new
								// entry.
								if (!status)
								{
									// Deletion failed, and file exists.
									// Schedule it for deletion again with short retention.
									this.registerFileForDeletion(f, 0);
								} // End: if deletion failed and file still exists.

						} // END: while iter.hasNext()
					} // END: Iterating over eligible files.
				}
			}


		// Default implementation of background thread.
		@SASScope
		private class StoppableThread extends Thread
		{

			private boolean _stopRequested = false;

			StoppableThread(String name)
			{
				super(name);
			}

			@Override
			public void run()
			{
				while (!stopRequested())
				{
					try
					{
						// The interval is read from the outer instance on every loop. An interrupt
						// from requestStop throws here and is swallowed, and the loop then sees
						// the stop flag.
						Thread.sleep(_cleanupThreadWakeupInterval);

						// The flag is checked again after sleeping, so no cleanup starts after a
						// stop request.
						if (!stopRequested())
						{
							executeCleanup();
						}
					}
					catch (Exception e) { /* nop */ }

				}

			} // END: run()

			public synchronized void requestStop()
			{
				_stopRequested = true;
				this.interrupt();
			}

			/**
			 * Synchronized access makes the flag set in requestStop visible to this thread.
			 */
			private synchronized boolean stopRequested()
			{
				return _stopRequested;
			}

		} // END: inner class  StoppableThread


	} // END: static inner class FileCleanupImpl


}
