/*
 * Routes commands to model objects and sends results back to one listener. create looks up a
 * BaseModel by its class name, building it by reflection and caching it on first use, then hands
 * it a CmdArgs through action. createEvent wraps a result in a CmdArgs and passes it to the
 * registered callback. The controller is a lazily built singleton, so its context, model cache and
 * callback are shared by every caller, and setControllerDelegate has to run before createEvent for
 * any result to be delivered.
 */
package com.ixrotec.dcsapi.core;

import android.content.Context;

import com.ixrotec.dcsapi.model.BaseModel;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.util.HashMap;

public class Controller {
	private IControllerResultCallBack iControllerResultCallBack = null;
	private Context context = null;
	private HashMap<String, BaseModel> modelMap = null;
	
	private static Controller controller;
	/**
	 * The context from the first call is kept for good, and later calls ignore their argument.
	 */
	public static Controller getInstance(Context _context){
		if(controller == null){
			controller = new Controller(_context);
		}
		
		return controller;
	}
	
	private Controller(Context _context){
		this.context = _context;
		this.modelMap = new HashMap<String, BaseModel>();
	}
	
	public void setControllerDelegate(IControllerResultCallBack _iControllerResultCallBack){
		this.iControllerResultCallBack = _iControllerResultCallBack;
	}
	
	public void create(final String modelName, 
			final String reqComm, final Object paramObj, final String result){
		
        final CmdArgs _cmdArgs = new CmdArgs(modelName, reqComm, paramObj, result);
        
        // Each class name yields one model instance, so later commands reuse that object and any
        // state it holds.
        if(this.modelMap.containsKey(modelName)) {
            // 이미 생성된 ModelName 의 action 메소드 Invoke 
            LogHelper.getInstance().logDebug("devlog01", "# [Controller] [create] already created model : action => modelName = " + modelName);
            (modelMap.get(modelName)).action(_cmdArgs);
        }else {
            BaseModel model = null;
            // Only the three reflection exceptions below are caught and logged, and on failure
            // nothing is cached, so the next create with the same name tries again.
            try {
                LogHelper.getInstance().logDebug("devlog01", "# [Controller] [create] new create model : action => modelName = " + modelName);
                // modelName 으로 부터 Class 객체를 얻어 인스턴스를 생성한다
                model = (BaseModel)Class.forName(modelName).newInstance(); 
                
                // The context is set before the model is cached and before action runs, so action
                // can already use it.
                model.setContext(this.context);
                
                // 사용할 모델을 Controller 내부의 ModelMap 에 넣어준다.
                this.modelMap.put(modelName, model);
                
                // Model 의 action 메소드 Invoke
                model.action(_cmdArgs);
                
            } catch (InstantiationException e) {
                LogHelper.getInstance().logError("devlog01", "# [Controller] [create] InstantiationException !!! = " + e.toString());
            } catch (IllegalAccessException e) {
                LogHelper.getInstance().logError("devlog01", "# [Controller] [create] IllegalAccessException !!! = " + e.toString());
            }catch (ClassNotFoundException e) {
                LogHelper.getInstance().logError("devlog01", "# [Controller] [create] ClassNotFoundException !!! = " + e.toString());
            }
        }
	}

	public void createEvent(CmdArgs cmdArgs){
	    LogHelper.getInstance().logDebug("devlog02", "[createEvent] cmdArgs.getReqComm() : " + cmdArgs.getReqComm());
	    
	    // The fields are unpacked and a new CmdArgs is built in the overload below, so the
	    // callback gets a different object from the one passed in.
	    createEvent(cmdArgs.getModelName(), cmdArgs.getReqComm(), 
                cmdArgs.getParamObj(), cmdArgs.getResult());
	}
	
    public void createEvent(
            final String modelName, final String reqComm, final Object paramObj, final String result) {
        // Without a delegate the result is dropped and only an error is logged.
        if (this.iControllerResultCallBack != null) {
            final CmdArgs _cmdArgs = new CmdArgs(modelName, reqComm, paramObj, result);
            this.iControllerResultCallBack.onControllerResultUpdate(_cmdArgs);
            
        }else{
            LogHelper.getInstance().logError("devlog02","[createEvent] iControllerResultCallBack is null");
        }
	}
}
