/*
 * Collects a technician's sign-up data in public fields and two lists, then
 * technicianRegisterReqParam packs it all into the JSON data for the register endpoint. Fill the
 * fields before calling it, because the values are read only at that moment. The payload holds
 * userInfo with the account fields and type "1", techInfo with the work location, real name, image
 * names and introduction, the instrument and region lists, and the verification code and verify
 * token. No token entry is put in map.
 */
package dev.jk.com.piano.technician.entity.request;

import dev.jk.com.piano.common.BaseReqEntity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.utils.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TechnicianRegisterReqEntity extends BaseReqEntity {
    public String nickname; //昵称
    public String telephone; //电话号码
    public int sex; //性别
    public String password; //密码
    public String introduce; //自我介绍
    public String realName; //真实姓名
    public String idCardImg; //身份证
    public String certificationImg; //资质证书
    public String verifyCode;//验证码
    public String verifyToken;//验证token


    public List<OptInstrument> mOptInstrumentList;//技师可服务的乐器类型
    public List<OptRegion> mOptRegionList;//技师可服务的区域范围
    public int workAreaId;//技师工作区域
    public String workPlace;//技师工作地点
    public String workProvince;//技师工作区域省份
    public String workCity;//技师工作区域城市
    public String workAddress;//技师工作区域详细地址

    /**
     * Both lists start empty so callers can add entries directly; if a list stays empty, it is
     * sent as an empty JSON array.
     */
    public TechnicianRegisterReqEntity(){
        mOptInstrumentList=new ArrayList<OptInstrument>();
        mOptRegionList=new ArrayList<OptRegion>();
    }
    public void technicianRegisterReqParam() {
        requestUrl=Constant.mWebAddress+"/user/register?";

        Map<String, Object> userMap=new HashMap<String, Object>();
        userMap.put("nickname",nickname);
        userMap.put("telephone",telephone);
        userMap.put("sex",sex);
        // Only the MD5 hash of the password goes into the payload, never the plain text.
        userMap.put("password", MD5Util.encodeByMD5(password));
        userMap.put("type","1");
        dataMap.put("userInfo",userMap);

        Map<String, Object> techInfoMap=new HashMap<String, Object>();
        techInfoMap.put("workAreaId",workAreaId);
        techInfoMap.put("workPlace",workPlace);
        techInfoMap.put("workProvince",workProvince);
        techInfoMap.put("workCity",workCity);
        techInfoMap.put("workAddress",workAddress);
        techInfoMap.put("realName",realName);
        // The image fields are sent under the server's keys: idCardImg becomes userCardImg and
        // certificationImg becomes qualityCertificate.
        techInfoMap.put("userCardImg",idCardImg);
        techInfoMap.put("qualityCertificate",certificationImg);
        techInfoMap.put("introduce",introduce);
        dataMap.put("techInfo",techInfoMap);


        dataMap.put("optInstruments",mOptInstrumentList);
        dataMap.put("optRegions",mOptRegionList);
        dataMap.put("verifyCode",verifyCode);
        dataMap.put("verifyToken",verifyToken);
        map.put("data", BaseEntity.gson.toJson(dataMap));
    }


    //技师可服务的乐器类型
    public static class OptInstrument {
        public int id;
        public int instruId;
        public Float priceMin;
        public Float priceMax;
        public int isCarry;
    }
    //技师可服务的区域范围
    public static class OptRegion{
        public int areaId;
        public OptRegion(int areaId){
            this.areaId=areaId;
        }
    }

}
