package com.garberia.medixpubhd.record.myview;

/**
 * Keeps at most one listener and passes each doWork position pair to it. Calls made before
 * registerListener do nothing, and a later registration replaces the earlier listener.
 */
public class InternetManager {
	    private Listener mListener=null;
	 
	    public void registerListener(Listener mListener){
	        this.mListener=mListener;
	    }
	 
	    public void doWork(int iSeekPos,int iTotalPos){
	        if(mListener!=null){
	            mListener.onPositionChange(iSeekPos,iTotalPos);
	        }
	    }
	 
	    public interface Listener{
	        public void onPositionChange(int iSeekPos,int iTotalPos);
	    }
	}
