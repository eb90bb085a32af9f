/*
 * Carries one command through the controller: the model's class name, the request value, an
 * arbitrary parameter object and a result string, all changeable through plain getters and
 * setters. The no-argument constructor leaves every field null, and Controller builds a fresh one
 * for each create or createEvent call.
 */
package com.ixrotec.dcsapi.core;

public class CmdArgs {
	public static final String CMD_PARAM_TRUE = "true";
	public static final String CMD_PARAM_FALSE = "false";
	/*
	 * cmd 해당 모델의 풀 경로 및 이름
	 */
	private String modelName;
	/*
	 * cmd 모델에 요청 값
	 */
	private String reqComm;
	/*
	 * 파라미터 객체
	 */
	private Object paramObj;
    /*
     * cmd 기능의 결과 값
     */
    private String result;
    
    public CmdArgs(){
        this.modelName = null;
        this.reqComm = null;
        this.paramObj = null;
        this.result = null;
    }
    
    /**
     * Arguments follow field order, and modelName must be a fully qualified class name because
     * Controller loads the model class from it by reflection.
     */
    public CmdArgs(String modelName, String reqComm, Object paramObj, String result){
        this.modelName  = modelName;
        this.reqComm    = reqComm;
        this.paramObj   = paramObj;
        this.result     = result;
    }
    
    public String getModelName(){
        return modelName;
    }
    public void setModelName(String modelName){
        this.modelName  = modelName;
    }
    public String getReqComm(){
        return reqComm;
    }
    public void setReqComm(String reqComm){
        this.reqComm    = reqComm;
    }
    public Object getParamObj(){
        return paramObj;
    }
    public void setParamObj(Object paramObj){
        this.paramObj   = paramObj;
    }
    public String getResult(){
        return result;
    }
    public void setResult(String result){
        this.result     = result;
    }
}
