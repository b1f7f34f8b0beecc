/*
 * Reads the first sheet of a workbook with the JXL library and returns every row after the header
 * as a list of cell texts.
 */
package com.jaltatix.util;

import java.io.File;
import java.util.ArrayList;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class ExcelParseUtil {
	private static final String TAG = ExcelParseUtil.class.getSimpleName();
	
	/**
	 * Holds one row's cell strings in sheet column order, except that null cells are skipped.
	 */
	static class RowData {
		ArrayList<String> columnDatas =  new ArrayList<String>();
	}
	
	static class ExcelData {
		ArrayList<RowData> rowDatas =  new ArrayList<RowData>();
	}
	
	/**
	 * Returns null when the path is missing or is a directory. A read error is logged and returns
	 * the rows collected so far, possibly none. The workbook is closed in finally on every path.
	 */
	public static ExcelData ExcelParse(String filename){
		File file = new File(filename);    
    	if (!file.exists()||file.isDirectory()) {
			return null;
		}
    	ExcelData excelData = new ExcelData();
		Workbook workbook = null;
		try{
			workbook = Workbook.getWorkbook(file); 
			Sheet sheet = workbook.getSheet(0);
			int rows = sheet.getRows();
			int colums = sheet.getColumns();
			Log.i(TAG, "rows:" + rows);
			Log.i(TAG, "columns:" + colums);
			
			// 第一行为表头，从第二行开始读取
			for (int row = 1;row < rows; row++) {
				RowData rowData = new RowData();
				Log.i(TAG, "row:" + row);
				
				for (int column = 0;column < colums; column++){
					Cell cell = sheet.getCell(column, row);
					Log.i(TAG, "cell:" + column + "," + cell);
					// Skipping a null cell shortens the list, so later values shift left and list
					// positions no longer match sheet columns.
					if (cell != null) {
						String content = cell.getContents();
						rowData.columnDatas.add(content);
						Log.i(TAG, "content:" + content);
					}
				}
				
				excelData.rowDatas.add(rowData);
			}
		}
		catch(Exception exception)
		{
			Log.i(TAG, "Exception:" + exception.getMessage());
		}finally{
			if (workbook != null) {
				workbook.close();
			}
		}	
		return excelData;
	}
}
