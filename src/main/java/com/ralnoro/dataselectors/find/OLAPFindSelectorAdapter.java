/*
 * Searches an OLAP result set for a row or column whose member label matches a value, or for a
 * cell whose formatted text equals it, starting one step past the last hit and wrapping around the
 * grid. find picks the kind of search from type: "1" and "2" scan row or column axis tuples
 * through getStartIndex and findMemberValue, while "3" and "4" scan cells through findCellValue.
 * The cell search fetches chunks sized by getEndCoordinates and maps a hit back to grid
 * coordinates with the four getFoundCoordinates helpers. currentRow and currentColumn carry the
 * zero-based position of the last hit between calls, so each find continues from where the
 * previous one stopped.
 */
package com.ralnoro.dataselectors.find;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Positions are zero-based inside the adapter; only the map returned by find is one-based.
 */
public class OLAPFindSelectorAdapter implements FindSelectorInterface {
	/**
	 * The same model object is also kept as resultSet, since the data set is itself the result set
	 * being searched.
	 */
	protected OLAPDataSetInterface tableModel;
	protected ResultSetInterface resultSet;
	protected ResultSetMetadataInterface resultSetMetadata;
	protected AxisInterface rowAxis;
	protected TupleInterface[] rowTuples;
	protected AxisInterface columnAxis;
	protected TupleInterface[] columnTuples;
	/**
	 * Holds the chunk of cells most recently fetched by findCellValue, as Strings when formatted
	 * data is read.
	 */
	protected Object[] cells;
	/**
	 * Zero-based row of the last hit; at its initial 0, a forward row search begins at row 1 and
	 * checks row 0 last, after wrapping.
	 */
	protected int currentRow;
	protected int currentColumn;
	/**
	 * Upper bound on cells fetched per chunk; it is static, so changing it alters chunk sizes for
	 * every adapter.
	 */
	public static int cellCount = 200;

	public OLAPFindSelectorAdapter(OLAPDataSetInterface model) {
		this.tableModel = model;
		this.resultSet = model;

		try {
			resultSetMetadata = this.resultSet.getResultSetMetadata();
			// The first axis returned is used as the column axis and the second as the row axis.
			AxisInterface[] axes = resultSetMetadata.getAxes(0, -1);
			columnAxis = axes[0];
			rowAxis = axes[1];
		} catch (OLAPException e) {
			// On failure the error is only logged and the axes stay null, so a later find fails at
			// getTupleCount.
			LoggerRepository.getLogger(getClass().getName(), null).error(e.getMessage(), e);
		} 
	}
	
	/**
	 * Search the table.
	 * 
	 * @param type = Row/Column/Cell
	 * @param condition = Matches/Contains/Starts with
	 * @param value = value to look for
	 * @param direction = forward/backward
	 * @return Map = the new row and/or column (1 based) under ROW_NUMBER and
	 *         COLUMN_NUMBER; the Map is empty if nothing is found
	 */
	public Map find(String type, String condition, String value,
			String direction) throws OLAPException {
		int rowNumber = -1;
		int columnNumber = -1;
		int startRowNumber = 0;
		int startColumnNumber = 0;
		int rowTupleCount = 0;
		int columnTupleCount = 0;
		int foundOrdinal = -1;

		try {
			// Tuple counts are read before dispatch because they bound the cell search and its
			// wrapping.
			rowTupleCount = rowAxis.getTupleCount();
			columnTupleCount = columnAxis.getTupleCount();
			// The result set and metadata are re-read from the table model, which setTableModel
			// may have replaced.
			resultSet = getTableModel();
			resultSetMetadata = resultSet.getResultSetMetadata();

			if (type.equals("1")) { // find row
				rowTuples = rowAxis.getTuples(0, -1);
				startRowNumber = getStartIndex(rowTuples, direction, type);
				rowNumber = findMemberValue(rowTuples, startRowNumber,
						condition, value, direction);
			} else if (type.equals("2")) { // find column
				columnTuples = columnAxis.getTuples(0, -1);
				startColumnNumber = getStartIndex(columnTuples, direction, type);
				columnNumber = findMemberValue(columnTuples,
						startColumnNumber, condition, value, direction);
			} else if (type.equals("3") || type.equals("4")) {
				foundOrdinal = findCellValue(rowTupleCount, columnTupleCount,
						type, condition, value, direction);
				// findCellValue returns -1 when no cell matched, leaving both numbers at -1.
				if (foundOrdinal >= 0) {
					// The returned pair is read as column then row, the same order findCellValue
					// uses for its coordinate arrays.
					int[] foundCoords = OLAPUtil.calculateTupleCoordinates(
							resultSetMetadata, foundOrdinal);
					columnNumber = foundCoords[0];
					rowNumber = foundCoords[1];
				}
			}

		} catch (OLAPException e) {
			throw e;
		}

		// Stays empty when nothing matched or when type is not one of "1" to "4".
		Map findMap = new HashMap(2);

		// Only an axis that was searched updates the current position; a cell hit updates both.
		// For example, a hit on row index 4 sets currentRow to 4 and puts 5 under ROW_NUMBER.
		if (rowNumber > -1) {
			setCurrentRow(rowNumber);
			findMap.put("ROW_NUMBER", new Integer(rowNumber + 1)); // To 1 based.
		}

		if (columnNumber > -1) {
			setCurrentColumn(columnNumber);
			findMap.put("COLUMN_NUMBER", new Integer(columnNumber + 1)); // To 1
																			// based.
		}

		return findMap;
	}
	
	/**
	 * Returns the index one step past the current row or column in the search direction, or -1 for
	 * a direction other than "1" or "2". For example, currentRow 3 gives 4 forward and 2 backward;
	 * a current index of 0 backward gives tuples.length, a slot findMemberValue skips because it
	 * holds no tuple.
	 */
	private int getStartIndex(TupleInterface[] tuples, String findDirection,
			String type) {
		int index = -1;
		int currentIndex = -1;

		// For any other type currentIndex stays -1, so a forward call would return 0.
		if (type.equals("1")) {
			currentIndex = getCurrentRow();
		} else if (type.equals("2")) {
			currentIndex = getCurrentColumn();
		}

		if (findDirection.equals("1")) // forward
		{
			if (currentIndex == tuples.length) // if we are on the last index
												// start at the beginning
			{
				index = 0;
			} else {
				index = currentIndex + 1;
			}
		} else if (findDirection.equals("2")) // backward
		{
			if (currentIndex == 0) // if we are on the first index start at the
									// end
			{
				index = tuples.length;
			} else {
				index = currentIndex - 1;
			}
		}

		return index;
	}
	
	/**
	 * Scans cells chunk by chunk from one step past (currentColumn, currentRow) and returns the
	 * ordinal of the first cell whose trimmed formatted text equals the trimmed value, or -1. Type
	 * "3" walks across a row then down, type "4" down a column then across; only condition "1"
	 * compares values, so other conditions never match and the scan runs to its stop.
	 */
	private int findCellValue(int rowTupleCount, int columnTupleCount,
			String type, String condition, String value, String direction)
			throws OLAPException {
		// Coordinate arrays hold the column first and the row second, as
		// OLAPUtil.calculateCellOrdinal receives them.
		int[] startCoordinates = { getCurrentColumn(), getCurrentRow() };
		int[] endCoordinates = { 0, 0 };
		int tupleCount = 0;

		resultSet = getTableModel();
		resultSetMetadata = resultSet.getResultSetMetadata();
		int searchRow = getCurrentRow();
		int searchColumn = getCurrentColumn();
		boolean found = false;
		boolean doFind = true;
		int numberOfCells = 0;
		int numRows = 0;
		int numCols = 0;

		boolean wrapSearch = false;
		boolean getFormattedData = true;

		// determine if we will need to wrap search
		if (direction.equals("1")) {
			// A second pass from the grid's far corner is needed unless the search began at the
			// corner the pass already starts from: (0,0) going forward, the last cell going
			// backward.
			if (searchRow > 0 || searchColumn > 0) {
				wrapSearch = true;
			}
		} else {
			if (searchRow < rowTupleCount - 1
					|| searchColumn < columnTupleCount - 1) {
				wrapSearch = true;
			}
		}

		// first cell of search. If not found start search from here on the next
		// search
		if (type.equals("3")) { // go across then down
			// For example, with 3 columns and current cell (column 2, row 0), the column becomes
			// 3, which is out of range, so the start moves to (column 0, row 1); from the last
			// cell it wraps to (0,0).
			if (direction.equals("1")) { // forward
				searchColumn++;
				if (searchColumn >= columnTupleCount) {
					searchColumn = 0;
					searchRow++;
					if (searchRow >= rowTupleCount) {
						searchRow = 0;
					}
				}
			} else {
				searchColumn--;

				// if less that 0 then reset column and decrement row
				if (searchColumn < 0) {
					searchColumn = columnTupleCount - 1;
					searchRow--; // decrement row
					// if less than 0 then reset row
					if (searchRow < 0) {
						searchRow = rowTupleCount - 1;
					}
				}
			}
		} else if (type.equals("4")) { // go down then across
			// Mirrors the across-first stepping with rows and columns swapped.
			if (direction.equals("1")) { // forward
				searchRow++;
				if (searchRow >= rowTupleCount) {
					searchRow = 0;
					searchColumn++;
					if (searchColumn >= columnTupleCount) {
						searchColumn = 0;
					}
				}
			} else {
				searchRow--;
				if (searchRow < 0) {
					searchRow = rowTupleCount - 1;
					searchColumn--;
					if (searchColumn < 0) {
						searchColumn = columnTupleCount - 1;
					}
				}
			}
		}

		// The first pass stops at the bottom-right cell going forward and at (0,0) going backward.
		int stopRow = 0;
		int stopColumn = 0;

		// last cell to examine before wrapping the search
		if (direction.equals("1")) {
			stopRow = rowTupleCount - 1;
			stopColumn = columnTupleCount - 1;
		}

		int startOrdinal = -1;
		int endOrdinal = -1;
		int foundOrdinal = -1;

		// Each pass fetches one chunk from the search cell to the end chosen by getEndCoordinates,
		// scans it, then either stops or moves the search cell past the chunk.
		while (doFind) {
			// since search column and search row are modified at the end of the
			// loop get the new values
			startCoordinates[0] = searchColumn;
			startCoordinates[1] = searchRow;

			// if type == 3 then number of cells is based on row tuple count and
			// searchRow
			if (type.equals("3")) {
				tupleCount = rowTupleCount;
			} else if (type.equals("4")) {
				tupleCount = columnTupleCount;
			}

			// get ordinal for start of retrieval
			startOrdinal = OLAPUtil.calculateCellOrdinal(resultSetMetadata,
					startCoordinates);

			// The end cell lies after the start going forward and before it going backward, within
			// the same line or spanning whole lines.
			endCoordinates = getEndCoordinates(searchColumn, searchRow,
					columnTupleCount, rowTupleCount, type, direction);
			endOrdinal = OLAPUtil.calculateCellOrdinal(resultSetMetadata,
					endCoordinates);
			
			// Chunk height and width, each at least 1 because of the +1.
			numRows = Math.abs(endCoordinates[1] - startCoordinates[1]) + 1;
			numCols = Math.abs(endCoordinates[0] - startCoordinates[0]) + 1;
			
			if (numRows == 0) {
				numRows = 1;
			}
			
			if (numCols == 0) {
				numCols = 1;
			}

			if (getFormattedData) {
				// Going backward the end lies before the start, so the ordinals are swapped to
				// pass the lower one first, and the scan then walks the array from its last
				// element.
				if (direction.equals("1")) {
					cells = resultSet.getFormattedCells(startOrdinal,
							endOrdinal);
				} else {
					cells = resultSet.getFormattedCells(endOrdinal,
							startOrdinal);

				}
			} else {
				cells = resultSet.getCells(startOrdinal, endOrdinal);
			}

			numberOfCells = cells.length;
			String cellValue = null;
			double doubleCellValue = 0.0d;
			int compareValue = 0;

			// start at 0 move forward, start at end move backward
			int startIndex = 0;
			int endIndex = 0;
			
			if (direction.equals("1")) // forward
			{
				endIndex = numberOfCells - 1;
			} else {
				// start at end of array
				startIndex = numberOfCells - 1;
				endIndex = 0; // always zero in backward direction
			}

			// start search array
			int j = startIndex;
			int rowIndex = 0;
			int colIndex = 0;
			
			// For a backward column scan the row and column indexes begin at the chunk's far
			// corner.
			if (direction.equals("2")) {
				rowIndex = numRows - 1;
				colIndex = numCols - 1;
			}

			boolean searchCells = true;
			while (searchCells) {
				// check current index in cells array for a match
				if (!getFormattedData) {
					doubleCellValue = ((Double) cells[j]).doubleValue();
				} else {
					cellValue = (String) cells[j];
				}

                // The comparison is exact and case-sensitive after trimming both sides, so "  42 "
                // matches "42" but "Abc" does not match "abc".
                if (condition.equals("1") && getFormattedData) {
                    compareValue = cellValue.trim().compareTo(value.trim());
                    if (compareValue == 0) {
                        found = true;
                    }
                }
				// if not found then increment index and search again.
				if (!found) {
					if (direction.equals("1")) // forward
					{
						if (type.equals("3")) // row
						{
							j++;
						} else if (type.equals("4")) // column
						{
							
							// Steps down the rows of the chunk, then moves one column across when
							// a column is used up.
							rowIndex++;
							
							if(rowIndex >= numRows)
							{
								rowIndex = 0;
								colIndex++;
							
								if(colIndex >= numCols)
								{
									searchCells = false;
								}
							}
							
							// Maps the chunk row and column to an array index as if rows hold
							// columnTupleCount cells; for example, row 1, column 2 with 10 columns
							// gives index 12.
							j = (rowIndex * columnTupleCount) + colIndex;
						}

						if (j > endIndex) {
							searchCells = false;
						}
					} else // backward
					{
						if (type.equals("3")) // row
						{
							j--;
						} else if (type.equals("4")) // column
						{
							
							rowIndex--;
							
							
							
							if(rowIndex < 0)
							{
								colIndex--;
								rowIndex = numRows - 1;
								
								if(colIndex < 0)
								{
									searchCells = false;
								}
							}
							
							j = (rowIndex * columnTupleCount) + colIndex;
						}

						if (j < endIndex) {
							searchCells = false;
						}
					}
				} else { // match found calc new ordinal
					// The array index j is turned back into grid coordinates with the helper for
					// this type and direction, taking the chunk's start cell as reference.
					int[] foundCoordinates = { 0, 0 };
					if (type.equals("3")) { // search rows
						if (direction.equals("2")) // backward
						{
							foundCoordinates = getFoundCoordinatesForBackwardRowSearch(
									searchRow, searchColumn, cells.length,
									columnTupleCount, j);
						} else // forward
						{
							foundCoordinates = getFoundCoordinatesForForwardRowSearch(
									searchRow, searchColumn, cells.length,
									columnTupleCount, j);
						}
					} else if (type.equals("4")) // columns
					{
						if (direction.equals("2")) //  backward
						{
							foundCoordinates = getFoundCoordinatesForBackwardColumnSearch(
									searchRow, searchColumn, cells.length,
									columnTupleCount, j);
						} else // forward
						{
							foundCoordinates = getFoundCoordinatesForForwardColumnSearch(
									searchRow, searchColumn, cells.length,
									columnTupleCount, j);
						}
					}

					foundOrdinal = OLAPUtil.calculateCellOrdinal(resultSetMetadata,
							foundCoordinates);
					// Leaves the cell scan at once; found then ends the outer loop too.
					break;
				}
			}

			if (found) {
				doFind = false;
			} else {
				// determine if we found all the rows
				if (direction.equals("1")) // forward
				{
					// The chunk reached the stop cell: a pending wrap restarts at (0,0) and makes
					// the old current cell the new stop, otherwise the search ends without a
					// match.
					if (endCoordinates[0] + 1 > stopColumn
							&& endCoordinates[1] + 1 > stopRow) {
						// if we wrap search then set new stopRow to previous
						// currentRow
						if (wrapSearch) {
							searchColumn = 0;
							searchRow = 0;
							stopColumn = getCurrentColumn();
							stopRow = getCurrentRow();
							wrapSearch = false;
						} else {
							doFind = false;
						}
					} else {
						// Otherwise the next chunk starts just past this one's end, moving to the
						// next line when the chunk ended on a line's last cell; for example, with
						// type "3" and 10 columns, an end at (9, 4) gives a new start of (0, 5).
						if (type.equals("4")) {
							if (endCoordinates[1] >= rowTupleCount - 1) {
								searchRow = 0;
								searchColumn++;
							} else {
								searchRow = endCoordinates[1] + 1;
							}
						} else if (type.equals("3")) {
							if (endCoordinates[0] >= columnTupleCount - 1) {
								searchColumn = 0;
								searchRow++;
							} else {
								searchColumn = endCoordinates[0] + 1;
							}
						}
					}
				} else {
					// Backward mirror: at the stop a pending wrap restarts from the bottom-right
					// cell, and otherwise the search ends.
					if (endCoordinates[0] - 1 < stopColumn
							&& endCoordinates[1] - 1 < stopRow) {
						// if we wrap search then set new stopRow to previous
						// currentRow
						if (wrapSearch) {
							searchColumn = columnTupleCount - 1;
							searchRow = rowTupleCount - 1;
							stopColumn = getCurrentColumn();
							stopRow = getCurrentRow();
							wrapSearch = false;
						} else {
							doFind = false;
						}
					} else {
						// The next backward chunk starts just before this one's end, moving to the
						// previous line when the end was at index 0.
						if (type.equals("4")) {
							if (endCoordinates[1] == 0) {
								searchRow = rowTupleCount - 1;
								searchColumn--;
							} else {
								searchRow = endCoordinates[1] - 1;
							}
						} else if (type.equals("3")) {
							if (endCoordinates[0] == 0) {
								searchColumn = columnTupleCount - 1;
								searchRow--;
							} else {
								searchColumn = endCoordinates[0] - 1;
							}
						}
					}
				}
			}

		}

		return foundOrdinal;
	}
	
	/**
	 * A chunk of one line or less starts at the search cell, so the index is a column offset. A
	 * longer forward chunk starts at column 0 and spans whole lines, so the index splits by line
	 * width; for example, search row 3 with 10 columns and 40 cells maps index 23 to column 3, row
	 * 5.
	 */
	private int[] getFoundCoordinatesForForwardRowSearch(int searchRow,
			int searchColumn, int numberOfCells, int columnTupleCount,
			int foundIndex) {
		int foundRow = 0;
		int foundColumn = 0;

		if (numberOfCells <= columnTupleCount) {
			foundColumn = searchColumn + foundIndex;
			foundRow = searchRow;
		} else {
			int columnAdj = foundIndex % columnTupleCount;
			int rowAdj = foundIndex / columnTupleCount;

			foundColumn = searchColumn + columnAdj;
			foundRow = searchRow + rowAdj;

		}

		int[] foundCoordinates = { foundColumn, foundRow };

		return foundCoordinates;
	}
	
	/**
	 * For example, search cell (column 0, row 2) with 10 columns maps index 15 to row 3, column 5.
	 */
	private int[] getFoundCoordinatesForForwardColumnSearch(int searchRow,
			int searchColumn, int numberOfCells, int columnTupleCount,
			int foundIndex) {
		// The cells run row by row over the whole grid width, from the search cell on.
		int foundRow = searchRow + (foundIndex / columnTupleCount);
		int foundColumn = searchColumn + (foundIndex % columnTupleCount);

		int[] foundCoordinates = { foundColumn, foundRow };

		return foundCoordinates;
	}
	
	/**
	 * A single-line backward chunk ends at the search column, so it began numberOfCells - 1
	 * columns earlier. For example, search column 7 with 5 cells maps index 2 to column 5.
	 */
	private int[] getFoundCoordinatesForBackwardRowSearch(int searchRow,
			int searchColumn, int numberOfCells, int columnTupleCount,
			int foundIndex) {
		int foundRow = 0;
		int foundColumn = 0;

		if (numberOfCells <= columnTupleCount) {
			foundColumn = searchColumn - (numberOfCells - 1) + foundIndex;
			foundRow = searchRow;
		} else {
			// A longer backward chunk is numberOfRows whole lines ending at the search row; for
			// example, search row 6 with 10 columns and 30 cells maps index 14 to column 4, row 5,
			// and index 0 to column 0, row 4.
			int numberOfRows = numberOfCells / columnTupleCount;

			int columnAdj = foundIndex % columnTupleCount;
			int rowAdj = foundIndex / columnTupleCount;

			if (foundIndex == 0) {
				foundColumn = 0;
				foundRow = searchRow - (numberOfRows - 1);
			} else {
				foundColumn = searchColumn - (searchColumn - columnAdj);
				foundRow = searchRow - ((numberOfRows - 1) - rowAdj);
			}
		}

		int[] foundCoordinates = { foundColumn, foundRow };

		return foundCoordinates;
	}
	
	/**
	 * For example, search cell (column 3, row 2) with 10 columns and 12 cells maps index 5 to
	 * position 23 - 6 = 17, which is row 1, column 7.
	 */
	private int[] getFoundCoordinatesForBackwardColumnSearch(int searchRow,
			int searchColumn, int numberOfCells, int columnTupleCount,
			int foundIndex) {
		// The cells run row by row over the whole grid width and end at the search cell.
		int found = (searchRow * columnTupleCount) + searchColumn
				- ((numberOfCells - 1) - foundIndex);
		int foundRow = found / columnTupleCount;
		int foundColumn = found % columnTupleCount;

		int[] foundCoordinates = { foundColumn, foundRow };

		return foundCoordinates;
	}

	/**
	 * Works in terms of lines (major) and positions within a line (minor): type "4" treats columns
	 * as lines and type "3" treats rows as lines. The result is returned as column then row.
	 */
	private int[] getEndCoordinates(int column, int row,
			int numberOfColumnTuples, int numberOfRowTuples, String type,
			String direction) {
		int endMajor = 0;
		int endMinor = 0;
		int startMajor = 0;
		int startMinor = 0;
		int numberOfMajorTuples = 0;
		int numberOfMinorTuples = 0;

		if (type.equals("4")) {
			startMajor = column;
			numberOfMajorTuples = numberOfColumnTuples;
			startMinor = row;
			numberOfMinorTuples = numberOfRowTuples;
		} else if (type.equals("3")) {
			startMajor = row;
			numberOfMajorTuples = numberOfRowTuples;
			startMinor = column;
			numberOfMinorTuples = numberOfColumnTuples;
		}

		// For a chunk starting mid-line, only the rest of the current line is fetched, up to
		// cellCount cells. From the start of a line going forward, whole lines are fetched,
		// cellCount / numberOfMinorTuples of them; going backward only that first cell is fetched.
		// For example, with 200 cells and 50 columns that is 4 rows.
		if (startMinor > 0) {
			if (direction.equals("1")) {
				endMajor = startMajor;

				if ((numberOfMinorTuples - startMinor) < cellCount) {
					endMinor = numberOfMinorTuples - 1;
				} else {
					endMinor = startMinor + cellCount - 1;
				}
			} else {
				// Backward from mid-line, the chunk runs toward the line's start, covering the
				// whole remainder when the line is shorter than cellCount.
				if (startMinor < (numberOfMinorTuples - 1)) {
					if (numberOfMinorTuples < cellCount) {
						endMinor = 0;
					} else {
						endMinor = startMinor - cellCount + 1;
					}

					endMajor = startMajor;
				} else if (numberOfMinorTuples > cellCount) {
					endMinor = startMinor - cellCount + 1;
					endMajor = startMajor;
				} else {
					// Otherwise whole lines ending at this one are taken; for example, with 50 per
					// line and cellCount 200, the end line is 3 lines back.
					endMinor = 0;
					endMajor = startMajor
							- (cellCount / numberOfMinorTuples) + 1;
				}
			}
		} else {
			if (direction.equals("1")) {

				if (numberOfMinorTuples < cellCount) {
					endMajor = startMajor
							+ (cellCount / numberOfMinorTuples) - 1;
					endMinor = numberOfMinorTuples - 1;
				} else {
					endMajor = startMajor;
					endMinor = startMinor + cellCount - 1;
				}

			} else {
				endMajor = startMajor;
				endMinor = 0;
			}
		}

		// Clamping keeps the end inside the grid; for example, 10 rows of 50 columns from row 8
		// forward gives an end row of 11, cut to 9.
		if (direction.equals("1")) {
			if (endMajor >= numberOfMajorTuples) {
				endMajor = numberOfMajorTuples - 1;
			}

			if (endMinor >= numberOfMinorTuples) {
				endMinor = numberOfMinorTuples - 1;
			}
		} else {
			if (endMajor < 0) {
				endMajor = 0;
			}

			if (endMinor < 0) {
				endMinor = 0;
			}
		}

		// For a type other than "3" or "4" both coordinates stay -1.
		int[] coordinates = { -1, -1 };
		if (type.equals("4")) {
			coordinates[0] = endMajor;
			coordinates[1] = endMinor;
		} else if (type.equals("3")) {
			coordinates[0] = endMinor;
			coordinates[1] = endMajor;
		}

		return coordinates;
	}

	/**
	 * Returns the index of the first tuple, searching from start in the given direction, with any
	 * element label matching value, or -1; it also returns -1 when rowAxis is null. Condition "1"
	 * compares labels ignoring case, "6" needs the pattern at the label's start, and "7" anywhere
	 * in it.
	 */
	private int findMemberValue(TupleInterface[] tuples, int start,
			String condition, String value, String direction)
			throws OLAPException {
		int foundIndex = -1;

		if (rowAxis != null) {
			TupleInterface thistuple = null;
			TupleElementInterface thistupleelement = null;
			Pattern p = null;

			if (!condition.equals("1")) {
				// The value is lowercased and compiled as a regular expression, so "a.c" matches
				// "abc", and an invalid expression throws PatternSyntaxException.
				p = Pattern.compile(value.toLowerCase());
			} 

			boolean found = false;
			boolean wrapSearch = false;
			int startIndex = 0;
			int endIndex = 0;
			

			// Forward with 10 tuples from 4 checks 4 to 9, then wraps to 0 to 3; backward from 4
			// checks 4 down to 0, then 9 down to 5.
			if (direction.equals("1")) // forward
			{
				startIndex = start;
				endIndex = tuples.length;
				if (startIndex != 0) {
					wrapSearch = true;
				}
			} else if (direction.equals("2")) // backward
			{
				startIndex = start;
				endIndex = 0;
				if (startIndex != tuples.length) {
					wrapSearch = true;
				}
			}

			int i = startIndex;
			boolean doFind = true;
			while (doFind) {
				// Index tuples.length, used as a backward start, holds no tuple and is skipped.
				if (i < tuples.length) {
					thistuple = tuples[i];

					// Any level of a multi-level tuple may match.
					for (int j = 0; j < thistuple.getTupleDepth(); j++) {
						thistupleelement = thistuple.getElement(j);

						if (condition.equals("1")) // condition is matches
						{
							if (value.equalsIgnoreCase(thistupleelement
									.getLabel().trim())) {
								found = true;
							}
						} else {
							Matcher m = p.matcher(thistupleelement
									.getLabel().trim().toLowerCase());
							// if condition is starts with
							if (condition.equals("6")) {
								boolean startswith = m.lookingAt();
								if (startswith && m.start() == 0) {
									found = true;
								}
							} else if (condition.equals("7")) { // condition is
																// contains
								boolean contains = m.find();
								if (contains) {
									found = true;
								}
							}
						}

						if (found) {
							foundIndex = i;
							break;
						}
					}
				}

				if (found) {
					doFind = false;
				} else {
					if (direction.equals("1")) { // forward
						// After passing the end once, a wrap rescans from 0 up to the index just
						// before the start.
						i++;
						if (i > endIndex) {
							if (!wrapSearch) {
								doFind = false;
							} else {
								endIndex = startIndex - 1;
								startIndex = 0;
								i = startIndex;
								wrapSearch = false;
							}
						}

					} else if (direction.equals("2")) { // backward
						// After passing 0, a wrap rescans from the top down to the index just
						// after the start.
						i--;

						if (i < endIndex) {
							if (!wrapSearch) {
								doFind = false;
							} else {
								endIndex = startIndex + 1;
								startIndex = tuples.length;
								i = startIndex;
								wrapSearch = false;
							}
						}
					}

				}
			}
		}
		return foundIndex;
	}

	public AxisInterface getColumnAxis() {
		return columnAxis;
	}

	/**
	 * Null until a column search has run.
	 */
	public TupleInterface[] getColumnTuples() {
		return columnTuples;
	}

	public int getCurrentRow() {
		return currentRow;
	}

	public ResultSetMetadataInterface getResultSetMetadata() {
		return resultSetMetadata;
	}

	public AxisInterface getRowAxis() {
		return rowAxis;
	}

	/**
	 * Null until a row search has run.
	 */
	public TupleInterface[] getRowTuples() {
		return rowTuples;
	}

	public OLAPDataSetInterface getTableModel() {
		return tableModel;
	}

	/**
	 * find sets this after a row or cell hit, so changing it moves where the next search begins.
	 */
	public void setCurrentRow(int row) {
		currentRow = row;
	}

	/**
	 * Later searches read the result set from this model, but the axes set by the constructor are
	 * not re-read.
	 */
	public void setTableModel(OLAPDataSetInterface model) {
		tableModel = model;
	}

	public int getCurrentColumn() {
		return currentColumn;
	}

	public void setCurrentColumn(int column) {
		currentColumn = column;
	}
}
