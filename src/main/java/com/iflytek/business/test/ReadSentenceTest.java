/*
 * Converts a tab-separated text file into an XML document of named groups on a background thread.
 * Each line with one field closes the previous group, if any, and opens a new one with that field
 * as groupname and a fixed groupimg; each line with two fields adds a child whose childcn and
 * childui hold the two fields. For example, the lines 问候 and 你好⇥Hello yield one group named 问候
 * containing a child with childcn 你好 and childui Hello. Output and input are opened on the calling
 * thread before the worker starts, and the worker closes the last group, the groups root and both
 * streams.
 */
package com.iflytek.business.test;

import android.os.Environment;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlSerializer;

public class ReadSentenceTest extends BaseTestActivity{

    /**
     * This flag is static and shared across instances, so each run resets it before reading.
     */
    public static boolean firstGroup=true;
    /**
     * Shared with the worker thread, which reads every line through this reader and currentLine.
     */
    BufferedReader reader;
    File sourceFile=new File(Environment.getExternalStorageDirectory()+"/TestSentence/5.txt");
    File outputFile=new File(Environment.getExternalStorageDirectory()+"/TestSentence/out.txt");
    String currentLine=null;
    /**
     * One serializer per activity, written first by runTest1 and then by the worker thread.
     */
    XmlSerializer xmlSerializer=Xml.newSerializer();
    FileOutputStream outputStream = null;
    @Override
    protected void setUp() {

    }

    @Override
    protected void onViewsReady() {

    }

    @Override
    protected void runTest1() {

        firstGroup=true;
        try {
            outputStream=new FileOutputStream(outputFile);
            xmlSerializer.setOutput(outputStream, "UTF-8");
            xmlSerializer.startDocument(null, true);
            xmlSerializer.startTag(null, "groups");
            // The source is decoded with the charset named unicode; if opening either file fails,
            // the method returns before any thread starts.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(sourceFile),"unicode"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Thread readThread=new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    while((currentLine=reader.readLine())!=null){
                        // An empty line splits into one empty field, so it opens a group with an
                        // empty name; lines with three or more fields are skipped.
                        String[] strarray=currentLine.split("\t");
                        if(strarray.length==2){
                            xmlSerializer.startTag(null, "child");
                            xmlSerializer.startTag(null,"childcn");
                            xmlSerializer.text(strarray[0]);
                            xmlSerializer.endTag(null, "childcn");
                            xmlSerializer.startTag(null, "childui");
                            xmlSerializer.text(strarray[1]);
                            xmlSerializer.endTag(null, "childui");
                            xmlSerializer.endTag(null, "child");
                            System.out.println(currentLine);
                        }
                        else if(strarray.length==1){
                            // firstGroup keeps the first group header from closing a group that
                            // was never opened.
                            if(!firstGroup){
                                xmlSerializer.endTag(null, "group");
                            }
                            firstGroup=false;
                            xmlSerializer.startTag(null, "group");
                            xmlSerializer.startTag(null, "groupname");
                            xmlSerializer.text(strarray[0]);
                            xmlSerializer.endTag(null, "groupname");
                            xmlSerializer.startTag(null, "groupimg");
                            xmlSerializer.text("education");
                            xmlSerializer.endTag(null, "groupimg");
                        }
                    }
                    reader.close();
                    // Closes the group still open after the last line before ending the root
                    // element and document.
                    xmlSerializer.endTag(null, "group");
                    xmlSerializer.endTag(null, "groups");
                    xmlSerializer.endDocument();
                    xmlSerializer.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        readThread.start();

    }


}
