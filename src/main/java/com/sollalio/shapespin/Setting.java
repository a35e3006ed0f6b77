/*
 * Keeps the game's saved state in memory and moves it to and from scrambled files: sound, music
 * and ad flags, a resume point and ten high scores with date strings; coins, flags and five
 * upgradeable fw entries; and six chapters of twenty levels each. The settings loaders decode a
 * .db file into a local scratch .json, parse it with a shared JsonReader and delete the plain
 * copy. Property and level data fall back first to a ...UserB.db backup and then to a bundled
 * internal defaults file, while basic settings go straight to the defaults. Each saver serializes
 * its object with libGDX Json, writes the .json, and lets encodeFile turn it into the .db and
 * delete the .json. encodeFile and decodeFile shift each byte by entries of two key tables that
 * cycle with the byte position, so a file only decodes with the tables that encoded it.
 */
package com.sollalio.shapespin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.ArrayList;

class Setting
{
    private final static int[] ekey12 = {0,0,0,0,0,0,0,0,0,0};
    private final static int[] ekey22 = {0,0,0,0,0,0,0,0,0,0};

    /**
     * ekey1 and ekey2 are walked by separate counters in encodeFile and decodeFile; changing
     * either table changes how every existing .db file decodes.
     */
    private final static int[] ekey1 = {0,0,0,0,0,0,0,0,0,0}; // for encoding files
    private final static int[] ekey2 = {0,0,0,0,0,0,0,0,0,0}; // for encoding files

    /**
     * These readers are static, so every BasicSetting, PropertySetting, LevelSetting and
     * PlayLevelSetting object shares them: json parses the user file, jsonB the backup and json2
     * the bundled defaults.
     */
    private final static ArrayList arrList=new ArrayList();
    private final static JsonReader json = new JsonReader();
    private final static JsonReader jsonB = new JsonReader();
    private final static JsonReader json2 = new JsonReader();

    // ********************* BASIC SETTING stuff ***************
    private static class BasicInfo
    {
        /**
         * Each field is written to JSON under its own name by saveBasicSetting and read back by
         * that same key in loadBasicSetting, so renaming a field makes the next load fall back to
         * that field's default.
         */
        private boolean soundOn;
        private boolean musicOn;
        private int adsStatus;
        private boolean adsShow;
        /**
         * The constructor calls start this at -999, but a load that finds no resumeSeed key sets
         * it to 0 instead.
         */
        private long resumeSeed;
        private int resumeLevel;
        private int resumeScore;
        /**
         * Ten score slots, each paired with a date string; a load sets a missing score to 0 and a
         * missing date to "0".
         */
        private int high1;
        private String highDate1;
        private int high2;
        private String highDate2;
        private int high3;
        private String highDate3;
        private int high4;
        private String highDate4;
        private int high5;
        private String highDate5;
        private int high6;
        private String highDate6;
        private int high7;
        private String highDate7;
        private int high8;
        private String highDate8;
        private int high9;
        private String highDate9;
        private int high10;
        private String highDate10;
        BasicInfo(boolean soundOn,boolean musicOn,int adsStatus,boolean adsShow,long resumeSeed,int resumeLevel,int resumeScore,int high1, String highDate1,int high2, String highDate2,int high3, String highDate3,int high4, String highDate4,int high5, String highDate5,int high6, String highDate6,int high7, String highDate7,int high8, String highDate8,int high9, String highDate9,int high10, String highDate10)
        {
            this.soundOn = soundOn;
            this.musicOn = musicOn;
            this.adsStatus = adsStatus;
            this.adsShow = adsShow;
            this.resumeSeed = resumeSeed;
            this.resumeLevel = resumeLevel;
            this.resumeScore = resumeScore;

            this.high1 = high1;
            this.highDate1 = highDate1;

            this.high2 = high2;
            this.highDate2 = highDate2;

            this.high3 = high3;
            this.highDate3 = highDate3;

            this.high4 = high4;
            this.highDate4 = highDate4;

            this.high5 = high5;
            this.highDate5 = highDate5;

            this.high6 = high6;
            this.highDate6 = highDate6;

            this.high7 = high7;
            this.highDate7 = highDate7;

            this.high8 = high8;
            this.highDate8 = highDate8;

            this.high9 = high9;
            this.highDate9 = highDate9;

            this.high10 = high10;
            this.highDate10 = highDate10;
        }
    }

    private static final BasicInfo basicInfo=new BasicInfo(true,true,0,true,-999,0,0,0,"0",0,"0",0,"0",0,"0",0,"0",0,"0",0,"0",0,"0",0,"0",0,"0");
    
    /**
     * Wraps one BasicInfo: loadBasicSetting fills it, the setters and getters edit and read it in
     * memory, and nothing reaches disk until saveBasicSetting runs.
     */
    static final class BasicSetting
    {
        /**
         * The methods below resolve basicInfo to this instance field, which hides the outer static
         * field of the same name, so each BasicSetting object holds its own copy.
         */
        BasicInfo basicInfo=new BasicInfo(true,true,0,true,-999,0,0,0,"0",0,"0",0,"0",0,"0",0,"0",0,"0",0,"0",0,"0",0,"0",0,"0");

        public void loadBasicSetting() // load basic setting and status
        // assume soundOn = true, musicON = true, adsStatus = 0, adsShow = true, resumeSeed = 0, resumeLevel = 0, resumeScore = 0
        {
            // The .json is only a scratch file: it is deleted before decoding so a stale copy
            // can't be parsed, and again after parsing.
            FileHandle jsonFile=Gdx.files.local("settingsAndStatus/settingsUser.json"); 
            
            Setting.deleteFile(jsonFile);

            JsonValue root;
            FileHandle dbFile,dbFile2;
            
            // First source is the user's settingsUser.db. If that file is missing, readBytes
            // throws and control drops to the catch; if it decodes to something that isn't JSON,
            // parse throws and does the same.
            try
            {
                Setting.deleteFile(jsonFile);
                Setting.decodeFile(Gdx.files.local("settingsAndStatus/settingsUser.db"),jsonFile);

                root = json.parse(Gdx.files.local("settingsAndStatus/settingsUser.json")); // using root to get other values
                Setting.deleteFile(jsonFile);
            }
            catch (Exception e)
            {
                // Fallback decodes the bundled internal settings.db into a local settings.json.
                // There is no backup copy to try first, and any exception here leaves
                // loadBasicSetting.
                Setting.deleteFile(jsonFile);
                dbFile=Gdx.files.internal("settingsAndStatus/settings.db");
                dbFile2=Gdx.files.local("settingsAndStatus/settings.json");
                Setting.deleteFile(dbFile2);
                Setting.decodeFile(dbFile,dbFile2);

                root = json2.parse(Gdx.files.local("settingsAndStatus/settings.json")); // using root to get other values
                Setting.deleteFile(dbFile2);
            }
            
            // Each key is read in its own try, so one missing or mistyped entry resets only that
            // field: a file without musicOn still keeps its saved soundOn and high scores.
            try {basicInfo.soundOn = root.getBoolean("soundOn");} catch (Exception e) {basicInfo.soundOn = true;}
            try {basicInfo.musicOn = root.getBoolean("musicOn");} catch (Exception e) {basicInfo.musicOn = true;}
            try {basicInfo.adsStatus = root.getInt("adsStatus");} catch (Exception e) {basicInfo.adsStatus = 0;} // assume 0 as safe
            try {basicInfo.adsShow = root.getBoolean("adsShow");} catch (Exception e) {basicInfo.adsShow = true;}    
            try {basicInfo.resumeSeed = root.getLong("resumeSeed");} catch (Exception e) {basicInfo.resumeSeed = 0;}
            try {basicInfo.resumeLevel = root.getInt("resumeLevel");} catch (Exception e) {basicInfo.resumeLevel = 0;}
            try {basicInfo.resumeScore = root.getInt("resumeScore");} catch (Exception e) {basicInfo.resumeScore = 0;}
           
            try {basicInfo.high1 = root.getInt("high1");} catch (Exception e) {basicInfo.high1 = 0;}
            try {basicInfo.high2 = root.getInt("high2");} catch (Exception e) {basicInfo.high2 = 0;}
            try {basicInfo.high3 = root.getInt("high3");} catch (Exception e) {basicInfo.high3 = 0;}
            try {basicInfo.high4 = root.getInt("high4");} catch (Exception e) {basicInfo.high4 = 0;}
            try {basicInfo.high5 = root.getInt("high5");} catch (Exception e) {basicInfo.high5 = 0;}
            try {basicInfo.high6 = root.getInt("high6");} catch (Exception e) {basicInfo.high6 = 0;}
            try {basicInfo.high7 = root.getInt("high7");} catch (Exception e) {basicInfo.high7 = 0;}
            try {basicInfo.high8 = root.getInt("high8");} catch (Exception e) {basicInfo.high8 = 0;}
            try {basicInfo.high9 = root.getInt("high9");} catch (Exception e) {basicInfo.high9 = 0;}
            try {basicInfo.high10 = root.getInt("high10");} catch (Exception e) {basicInfo.high10 = 0;}
            
            try {basicInfo.highDate1 = root.getString("highDate1");} catch (Exception e) {basicInfo.highDate1 = "0";}
            try {basicInfo.highDate2 = root.getString("highDate2");} catch (Exception e) {basicInfo.highDate2 = "0";}
            try {basicInfo.highDate3 = root.getString("highDate3");} catch (Exception e) {basicInfo.highDate3 = "0";}
            try {basicInfo.highDate4 = root.getString("highDate4");} catch (Exception e) {basicInfo.highDate4 = "0";}
            try {basicInfo.highDate5 = root.getString("highDate5");} catch (Exception e) {basicInfo.highDate5 = "0";}
            try {basicInfo.highDate6 = root.getString("highDate6");} catch (Exception e) {basicInfo.highDate6 = "0";}
            try {basicInfo.highDate7 = root.getString("highDate7");} catch (Exception e) {basicInfo.highDate7 = "0";}
            try {basicInfo.highDate8 = root.getString("highDate8");} catch (Exception e) {basicInfo.highDate8 = "0";}
            try {basicInfo.highDate9 = root.getString("highDate9");} catch (Exception e) {basicInfo.highDate9 = "0";}
            try {basicInfo.highDate10 = root.getString("highDate10");} catch (Exception e) {basicInfo.highDate10 = "0";}
        }
        
        /**
         * Serializes the current BasicInfo to pretty-printed JSON, overwrites the scratch .json,
         * and has encodeFile write settingsUser.db and delete the .json. Unlike the property and
         * level savers, no backup copy is made first.
         */
        public void saveBasicSetting()
        {
            FileHandle dbFile=Gdx.files.local("settingsAndStatus/settingsUser.db");
            FileHandle jsonFile=Gdx.files.local("settingsAndStatus/settingsUser.json");

            Json json = new Json();
            // setTypeName(null) keeps class names out of the output, and setUsePrototypes(false)
            // writes fields even when they equal a default, so those keys are present for the
            // loader.
            json.setTypeName(null);
            json.setUsePrototypes(false);
            json.setIgnoreUnknownFields(true);
            json.setOutputType(JsonWriter.OutputType.json);

            json.toJson(basicInfo,BasicSetting.class);
            // prettyPrint serializes basicInfo itself, and false makes writeString overwrite the
            // file rather than append to it.
            jsonFile.writeString(json.prettyPrint(basicInfo),false);
            Setting.encodeFile(jsonFile,dbFile,true);
        }
        
	/**
	 * Setters change memory only; call saveBasicSetting to keep the change across runs.
	 */
	public void setSoundOn(boolean soundOn){basicInfo.soundOn = soundOn;}
	public void setMusicOn(boolean musicOn){basicInfo.musicOn = musicOn;}
	public void setAdsStatus(int adsStatus){basicInfo.adsStatus = adsStatus;}
	public void setAdsShow(boolean adsShow){basicInfo.adsShow = adsShow;}
        public void setResumeSeed(long resumeSeed){basicInfo.resumeSeed = resumeSeed;}
	public void setResumeLevel(int resumeLevel){basicInfo.resumeLevel = resumeLevel;}
        public void setResumeScore(int resumeScore){basicInfo.resumeScore = resumeScore;}
	
	public void setHigh1(int high1){basicInfo.high1 = high1;} 
	public void setHigh2(int high2){basicInfo.high2 = high2;}
        public void setHigh3(int high3){basicInfo.high3 = high3;}
	public void setHigh4(int high4){basicInfo.high4 = high4;}
        public void setHigh5(int high5){basicInfo.high5 = high5;}
	public void setHigh6(int high6){basicInfo.high6 = high6;}
        public void setHigh7(int high7){basicInfo.high7 = high7;}
	public void setHigh8(int high8){basicInfo.high8 = high8;}
        public void setHigh9(int high9){basicInfo.high9 = high9;}
	public void setHigh10(int high10){basicInfo.high10 = high10;}
        
        public void setHighDate1(String highDate1){basicInfo.highDate1 = highDate1;} 
        public void setHighDate2(String highDate2){basicInfo.highDate2 = highDate2;} 
        public void setHighDate3(String highDate3){basicInfo.highDate3 = highDate3;}
        public void setHighDate4(String highDate4){basicInfo.highDate4 = highDate4;} 
        public void setHighDate5(String highDate5){basicInfo.highDate5 = highDate5;}
        public void setHighDate6(String highDate6){basicInfo.highDate6 = highDate6;} 
        public void setHighDate7(String highDate7){basicInfo.highDate7 = highDate7;}
        public void setHighDate8(String highDate8){basicInfo.highDate8 = highDate8;} 
        public void setHighDate9(String highDate9){basicInfo.highDate9 = highDate9;}
        public void setHighDate10(String highDate10){basicInfo.highDate10 = highDate10;}
        
	public boolean getSoundOn(){return basicInfo.soundOn;}
	public boolean getMusicOn(){return basicInfo.musicOn;}

        public long getResumeSeed(){return basicInfo.resumeSeed;}
        public int getResumeLevel(){return basicInfo.resumeLevel;}
        public int getResumeScore(){return basicInfo.resumeScore;}      
        
        /**
         * Slots are returned as stored; nothing in this class sorts or ranks them.
         */
        public int getHigh1(){return basicInfo.high1;}
        public int getHigh2(){return basicInfo.high2;}
        public int getHigh3(){return basicInfo.high3;}
        public int getHigh4(){return basicInfo.high4;}
        public int getHigh5(){return basicInfo.high5;}
        public int getHigh6(){return basicInfo.high6;}
        public int getHigh7(){return basicInfo.high7;}
        public int getHigh8(){return basicInfo.high8;}
        public int getHigh9(){return basicInfo.high9;}
        public int getHigh10(){return basicInfo.high10;}
        
        public String getHighDate1(){return basicInfo.highDate1;}
        public String getHighDate2(){return basicInfo.highDate2;}
        public String getHighDate3(){return basicInfo.highDate3;}
        public String getHighDate4(){return basicInfo.highDate4;}
        public String getHighDate5(){return basicInfo.highDate5;}
        public String getHighDate6(){return basicInfo.highDate6;}
        public String getHighDate7(){return basicInfo.highDate7;}
        public String getHighDate8(){return basicInfo.highDate8;}
        public String getHighDate9(){return basicInfo.highDate9;}
        public String getHighDate10(){return basicInfo.highDate10;}
        
        public int getAdsStatus(){return basicInfo.adsStatus;}
	public boolean getAdsShow(){return basicInfo.adsShow;}
        
    }    

    
    // ********************* PROPERTY SETTING stuff ***************
    private static class FwInfo
    {
        private boolean enabled; // false if fw is disabled
        private int price; // price of each fw
        private String name;
        /**
         * The add methods raise radius, speed and accuracy by AppDefinitions.upgStep, and only
         * while the raised value stays within the matching Limit field.
         */
        private float radius;
        private float radiusLimit;
        private float speed;
        private float speedLimit;
        private float accuracy;
        private float accuracyLimit;
        FwInfo(boolean enabled,int price, String name, float radius,float radiusLimit,float speed,float speedLimit,float accuracy,float accuracyLimit)
        {
            this.enabled = enabled;
            this.price = price;
            this.name = name;
            this.radius = radius;
            this.radiusLimit = radiusLimit;
            this.speed = speed;
            this.speedLimit = speedLimit;
            this.accuracy = accuracy;
            this.accuracyLimit = accuracyLimit;
        }
    }

    /**
     * Root object of the property JSON: freeshoot, ads and coins become top-level keys and fwInfos
     * becomes an array of FwInfo rows.
     */
    private static class PropertyInfo
    {
        private boolean freeshoot;
        private boolean ads;
        private int coins;
        private FwInfo fwInfos[];
        PropertyInfo(boolean freeshoot,boolean ads,int coins,FwInfo fwInfos[])
        {
            this.freeshoot = freeshoot;
            this.ads = ads;
            this.coins = coins;
            this.fwInfos = fwInfos;
        }
    }
       
    /**
     * Holds the coin balance, the ad and freeshoot flags and five FwInfo entries.
     * loadPropertySetting fills them, the setters and add methods edit them, and
     * savePropertySetting writes them out.
     */
    static final class PropertySetting
    {
        PropertyInfo allPropertySetting;
        /**
         * This is the same array object as allPropertySetting.fwInfos, linked in the constructor,
         * so either name edits the same five entries.
         */
        FwInfo[] allFwSetting;
        
        PropertySetting()
        {
            allPropertySetting=new PropertyInfo(false,true,0,null);
            allFwSetting=new FwInfo[]{null,null,null,null,null};
            // Each slot gets its own zeroed FwInfo, so load and the add methods can assign fields
            // in place without null checks.
            for (int a=0;a<5;a++)
            {
                allFwSetting[a]=new FwInfo(false,0,"",0,0,0,0,0,0);
            }
            allPropertySetting.fwInfos=allFwSetting;
        }

        public void loadPropertySetting() // set this to defaults if needed
        {
            arrList.clear();

            FileHandle jsonFile=Gdx.files.local("settingsAndStatus/propertySettingsUser.json"); 

            JsonValue root;
            FileHandle dbFile,dbFile2;
            
            Setting.deleteFile(jsonFile);
            // Sources are tried in order: the user's propertySettingsUser.db, then the
            // propertySettingsUserB.db backup written by savePropertySetting, then the bundled
            // internal propertySettings.db. Each one is decoded into the same scratch .json.
            try
            {              
                Setting.deleteFile(jsonFile);
                Setting.decodeFile(Gdx.files.local("settingsAndStatus/propertySettingsUser.db"),jsonFile);

                root = json.parse(Gdx.files.local("settingsAndStatus/propertySettingsUser.json")); // using root to get other values
                Setting.deleteFile(jsonFile);
            }
            catch (Exception e)
            {
                try
                {
                    Setting.deleteFile(jsonFile);
                    Setting.decodeFile(Gdx.files.local("settingsAndStatus/propertySettingsUserB.db"),jsonFile);
                    root = jsonB.parse(Gdx.files.local("settingsAndStatus/propertySettingsUser.json")); // using root to get other values
                    Setting.deleteFile(jsonFile);
                }
                catch (Exception e3)
                {
                    Setting.deleteFile(jsonFile);

                    dbFile=Gdx.files.internal("settingsAndStatus/propertySettings.db");
                    dbFile2=Gdx.files.local("settingsAndStatus/propertySettings.json");
                    Setting.decodeFile(dbFile,dbFile2);
                    
                    root = json2.parse(Gdx.files.local("settingsAndStatus/propertySettings.json")); // using root to get other values
                    Setting.deleteFile(dbFile2);

                    // On the defaults path, every in-memory field except freeshoot is zeroed
                    // first. That way fw slots that the defaults file doesn't list stay blank
                    // instead of keeping earlier values; freeshoot is read from root below.
                    allPropertySetting.ads = true;
                    allPropertySetting.coins = 0; 
                    for (int a=0;a<allPropertySetting.fwInfos.length;a++)
                    {
                        allPropertySetting.fwInfos[a].enabled = false; 
                        allPropertySetting.fwInfos[a].price = 0; 
                        allPropertySetting.fwInfos[a].name = ""; 
                        allPropertySetting.fwInfos[a].radius = 0; 
                        allPropertySetting.fwInfos[a].radiusLimit = 0; 
                        allPropertySetting.fwInfos[a].speed = 0; 
                        allPropertySetting.fwInfos[a].speedLimit = 0; 
                        allPropertySetting.fwInfos[a].accuracy = 0; 
                        allPropertySetting.fwInfos[a].accuracyLimit = 0; 
                    }
                }
            }
            // Unlike loadBasicSetting, these reads have no per-key fallback. JsonValue's by-name
            // getters throw when the key is absent, so a file lacking a key makes the load throw
            // after the fields before it have already changed.
            allPropertySetting.freeshoot = root.getBoolean("freeshoot");
            allPropertySetting.ads = root.getBoolean("ads");
            allPropertySetting.coins = root.getInt("coins");
            int a=0;
            // Rows fill fwInfos in file order from index 0, position by position; slots past the
            // file's last row keep their current values.
            for (JsonValue row : root.get("fwInfos"))
            {
                allPropertySetting.fwInfos[a].enabled = row.getBoolean("enabled");
                allPropertySetting.fwInfos[a].price = row.getInt("price");
                allPropertySetting.fwInfos[a].name = row.getString("name"); 
                allPropertySetting.fwInfos[a].radius = row.getFloat("radius");
                allPropertySetting.fwInfos[a].radiusLimit = row.getFloat("radiusLimit");
                allPropertySetting.fwInfos[a].speed = row.getFloat("speed");
                allPropertySetting.fwInfos[a].speedLimit = row.getFloat("speedLimit");
                allPropertySetting.fwInfos[a].accuracy = row.getFloat("accuracy");
                allPropertySetting.fwInfos[a].accuracyLimit = row.getFloat("accuracyLimit");
                a++;
            }
        }

        public void setFreeShootStatus(boolean freeshoot)
        {
            allPropertySetting.freeshoot = freeshoot;
        }

        public boolean getFreeShootStatus()
        {
            return allPropertySetting.freeshoot;
        }
    
         public void setAdStatus(boolean ads)
        {
            allPropertySetting.ads = ads;
        }

        public boolean getAdStatus()
        {
            return allPropertySetting.ads;
        }
       
        public void setCoins(int coins)
        {
            allPropertySetting.coins = coins;
        }

        /**
         * A negative amount subtracts; the total is not clamped.
         */
        public void addCoins(int coins)
        {
            allPropertySetting.coins= allPropertySetting.coins+coins;
        }

        public int getCoins()
        {
            return allPropertySetting.coins;
        }
        
        /**
         * Only ever sets true here; an entry becomes disabled again only through loading.
         */
        public void setFwEnabled(int index)
        {
            allPropertySetting.fwInfos[index].enabled = true;
        }
 
        /**
         * Adds one upgStep to radius only if the result is within radiusLimit; otherwise radius is
         * left unchanged rather than clamped. If upgStep were 0.5, radius 2.5 with limit 3.0
         * becomes 3.0, and a further call computes 3.5 and does nothing.
         */
        public void addFwRadius(int index)
        {
            float radiusLimitNow = allPropertySetting.fwInfos[index].radiusLimit;
            float radiusNextBefore = allPropertySetting.fwInfos[index].radius;
            float radiusNewAfter = radiusNextBefore + AppDefinitions.upgStep;
            if (radiusNewAfter<= radiusLimitNow) allPropertySetting.fwInfos[index].radius = radiusNewAfter;
        }

        /**
         * Same step-and-limit rule as addFwRadius, applied to speed and speedLimit.
         */
        public void addFwSpeed(int index)
        {
            float speedLimitNow = allPropertySetting.fwInfos[index].speedLimit;
            float speedNextBefore = allPropertySetting.fwInfos[index].speed;
            float speedNewAfter = speedNextBefore + AppDefinitions.upgStep;
            if (speedNewAfter<= speedLimitNow) allPropertySetting.fwInfos[index].speed = speedNewAfter;
        }
                
        /**
         * Same step-and-limit rule as addFwRadius, applied to accuracy and accuracyLimit.
         */
        public void addFwAccuracy(int index)
        {
            float accuracyLimitNow = allPropertySetting.fwInfos[index].accuracyLimit;
            float accuracyNextBefore = allPropertySetting.fwInfos[index].accuracy;
            float accuracyNewAfter = accuracyNextBefore + AppDefinitions.upgStep;
            if (accuracyNewAfter<= accuracyLimitNow) allPropertySetting.fwInfos[index].accuracy = accuracyNewAfter;
        }               
                        
        public boolean isFwEnabled(int index)
        {
            return allPropertySetting.fwInfos[index].enabled;
        }

        public int getFwPrice(int index)
        {
            return allPropertySetting.fwInfos[index].price;
        }
        
        public float getFwRadius(int index)
        {
            return allPropertySetting.fwInfos[index].radius;
        }

        public float getFwRadiusLimit(int index)
        {
            return allPropertySetting.fwInfos[index].radiusLimit;
        }

        /**
         * Turns the float radius into a 1-based upgrade level counted from 1.5: 1 + (radius - 1.5)
         * / upgStep, cut toward zero by the int cast. If upgStep were 0.5, radius 2.5 gives 1 +
         * (int)2.0 = 3 and radius 2.7 also gives 3. A radius less than one step below 1.5, such as
         * 1.2, gives (int)-0.6 = 0 and so still 1.
         */
        public int getFwRadiusInt(int index)
        {            
            return 1+(int)((allPropertySetting.fwInfos[index].radius-1.5f)/AppDefinitions.upgStep);
        }        

        /**
         * Same formula on radiusLimit, so the value and its limit come out on one integer scale.
         */
        public int getFwRadiusLimitInt(int index)
        {            
            return 1+(int)((allPropertySetting.fwInfos[index].radiusLimit-1.5f)/AppDefinitions.upgStep);
        }        
          

        public float getFwSpeed(int index)
        {
            return allPropertySetting.fwInfos[index].speed;
        }

        public float getFwSpeedLimit(int index)
        {
            return allPropertySetting.fwInfos[index].speedLimit;
        }

        /**
         * Same 1.5-based level formula as getFwRadiusInt, applied to speed.
         */
        public int getFwSpeedInt(int index)
        {            
            return 1+(int)((allPropertySetting.fwInfos[index].speed-1.5f)/AppDefinitions.upgStep);
        }        

        /**
         * Same formula on speedLimit.
         */
        public int getFwSpeedLimitInt(int index)
        {            
            return 1+(int)((allPropertySetting.fwInfos[index].speedLimit-1.5f)/AppDefinitions.upgStep);
        }        

        
        public float getFwAccuracy(int index)
        {
            return allPropertySetting.fwInfos[index].accuracy;
        }

        public float getFwAccuracyLimit(int index)
        {
            return allPropertySetting.fwInfos[index].accuracyLimit;
        }
 
        /**
         * Same 1.5-based level formula as getFwRadiusInt, applied to accuracy.
         */
        public int getFwAccuracyInt(int index)
        {            
            return 1+(int)((allPropertySetting.fwInfos[index].accuracy-1.5f)/AppDefinitions.upgStep);
        }        

        /**
         * Same formula on accuracyLimit.
         */
        public int getFwAccuracyLimitInt(int index)
        {            
            return 1+(int)((allPropertySetting.fwInfos[index].accuracyLimit-1.5f)/AppDefinitions.upgStep);
        }        

        /**
         * Pads the name on the left to sit near the middle of a 20-character field. spaceCount is
         * (20 - length) / 2, and each loop pass prepends two and three spaces in turn, starting
         * with two. A 10-character name gives spaceCount 5 and 2+3+2+3+2 = 12 spaces. A name of 19
         * or more characters gets no padding, because spaceCount is then 0 or negative.
         */
        public String getFwName(int index)
        {
            int nameLength = allPropertySetting.fwInfos[index].name.length();
            String nameOut = "";
            boolean toggle=false; // center the string
            int spaceCount = (20-nameLength)/2;
            
            for (int a=0;a<spaceCount;a++)
            {
                if(toggle)nameOut = "   " + nameOut;
                else nameOut = "  " + nameOut;
                toggle=!toggle;
            }
            nameOut= nameOut + allPropertySetting.fwInfos[index].name ;
            return nameOut;
        }
        
        /**
         * Copies the current propertySettingsUser.db to propertySettingsUserB.db before
         * overwriting it, so the loader's second source holds the previous save. A failed copy is
         * ignored and the save goes on.
         */
        public void savePropertySetting()
        {
            FileHandle dbFile=Gdx.files.local("settingsAndStatus/propertySettingsUser.db");
            try
            {
                if(dbFile.exists())
                {
                    dbFile.copyTo(Gdx.files.local("settingsAndStatus/propertySettingsUserB.db"));// backup previous saved file
                }
            }
            catch (Exception e){}
            
            FileHandle jsonFile=Gdx.files.local("settingsAndStatus/propertySettingsUser.json"); 

            Json json = new Json();
            json.setTypeName(null);
            json.setUsePrototypes(false);
            json.setIgnoreUnknownFields(true);
            json.setOutputType(JsonWriter.OutputType.json);

            json.toJson(allPropertySetting,PropertySetting.class);
            // Writes allPropertySetting, so the keys are freeshoot, ads, coins and fwInfos,
            // matching what loadPropertySetting reads.
            jsonFile.writeString(json.prettyPrint(allPropertySetting),false);
            // Passing true deletes the plain .json once the .db has been written.
            Setting.encodeFile(jsonFile,dbFile,true);
        }
    }
    // ********************* PROPERTY SETTING stuff ***************
    
    
    
    // ********************* LEVEL SETTING stuff *** 20 levels *****
    private static class LevelInfo
    {
        /**
         * score and stars only rise through setLevelStatus unless its override flag is set, and a
         * score above zero is what counts a level as passed in the chapter totals.
         */
        private boolean enabled;
        private int score;
        private int stars;
        LevelInfo(boolean enabled,int score,int stars)
        {
            this.enabled = enabled;
            this.score = score;
            this.stars = stars;
        }
    }
    
    private static final LevelInfo levelInfo=new LevelInfo(false,0,0);
    private static final LevelInfo[] chapterInfoLevels={null,null,null,null,null,null,null,null,null,null,null,null,null,null,null};
    private static final ChapterInfo chapterInfo=new ChapterInfo(false,null);
    private static final ChapterInfo[] allChaptersInfo={null,null,null,null};
    
    private static class ChapterInfo
    {
        private boolean enabled;
        /**
         * LevelSetting's constructor gives each chapter twenty level slots.
         */
        private LevelInfo[] chapterLevels;
        ChapterInfo(boolean enabled,LevelInfo[] chapterLevels)
        {
            this.enabled = enabled;
            this.chapterLevels = chapterLevels;
        }
    }
    
    /**
     * Reads and writes single level files named by the caller, without the backup and defaults
     * chain the settings files use.
     */
    static final class PlayLevelSetting
    {
        public JsonValue loadOneLevel(String levelName) // get level info from the internal database
        {
            JsonValue root;
            // The source is the read-only internal levelName.db, so the decoded copy has to go to
            // a local levelName.json.
            FileHandle jsonFile=Gdx.files.internal(levelName + ".db"); 
            FileHandle jsonFile2=Gdx.files.local(levelName + ".json"); 
            
            // The loop body runs once: a successful decode breaks out, and a failure such as a
            // missing .db returns null.
            for (;;)
            {
                try
                {
                    Setting.decodeFile(jsonFile,jsonFile2); 
                    break; // that worked so we're done
                }
                catch (Exception e)
                {
                    return null;
                }
            }
            
            // A parse failure still deletes the scratch .json before returning null, so callers
            // must handle null from either step.
            try
            {
                root = json.parse(Gdx.files.local(levelName + ".json")); // using root to get other values
                Setting.deleteFile(jsonFile2);
            }
            catch (Exception e)
            {
                Setting.deleteFile(jsonFile2);
                return null;
            }
            if (root!=null) return root;
            return null;
        }
        
        /**
         * Encodes an existing local levelName.json into a local levelName.db and, because
         * deleteJson is false, keeps the .json. The .json must already exist or readBytes throws.
         */
        public void saveOneLevel(String levelName)
        {
            FileHandle jsonFile=Gdx.files.local(levelName + ".json"); 
            FileHandle dbFile=Gdx.files.local(levelName + ".db"); 
            
            Setting.encodeFile(jsonFile,dbFile,false);
        }
    }
    
    /**
     * Six chapters of twenty LevelInfo entries, indexed [chapter][level] from 0. The same object
     * holds either normal or free-play progress, depending on the freePlay flag passed to load and
     * save.
     */
    static final class LevelSetting
    {
        ChapterInfo allLevelSetting[]={null,null,null,null,null,null};
       
        /**
         * Allocates every chapter and level up front so that load and the setters can write fields
         * in place; all start disabled, with score and stars at 0.
         */
        LevelSetting()
        {
            for (int a=0;a<allLevelSetting.length;a++)
            {
                allLevelSetting[a]=new ChapterInfo(false,new LevelInfo[]{null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null});
                for (int b=0;b<20;b++)
                {
                    LevelInfo levelInfo=new LevelInfo(false,0,0);
                    allLevelSetting[a].chapterLevels[b] = levelInfo;
                }
            }
        }
        
        public void loadLevelSetting(boolean playLevel,boolean freePlay) // get chapter and level settings (and get freeLevels for playing freeLevels)
        {
            FileHandle jsonFile;
            arrList.clear();

            // freePlay picks the file family, freeSettings... or levelSettings...; each family has
            // its own user file, backup and bundled defaults, and the same choice is made at every
            // stage below.
            if(freePlay)
            {
                jsonFile=Gdx.files.local("settingsAndStatus/freeSettingsUser.json"); // freePlay
            }
            else
            {
                jsonFile=Gdx.files.local("settingsAndStatus/levelSettingsUser.json"); // getting levels
            }

            JsonValue root;
            FileHandle dbFile,dbFile2;
            Setting.deleteFile(jsonFile);
            // Same three-stage order as loadPropertySetting: the user .db, then the ...UserB.db
            // backup, then the internal defaults .db.
            try
            {
                try{Setting.deleteFile(jsonFile);}catch(Exception e){}
                
                if(freePlay)
                {
                    Setting.decodeFile(Gdx.files.local("settingsAndStatus/freeSettingsUser.db"),jsonFile);
                    root = json.parse(Gdx.files.local("settingsAndStatus/freeSettingsUser.json")); // using root to get other values
                }
                else
                {
                    Setting.decodeFile(Gdx.files.local("settingsAndStatus/levelSettingsUser.db"),jsonFile);
                    root = json.parse(Gdx.files.local("settingsAndStatus/levelSettingsUser.json")); // using root to get other values
                }

                Setting.deleteFile(jsonFile);
            }
            catch (Exception e)
            {
                try
                {
                    try{Setting.deleteFile(jsonFile);}catch(Exception e2){}

                    if(freePlay)
                    {
                        Setting.decodeFile(Gdx.files.local("settingsAndStatus/freeSettingsUserB.db"),jsonFile);
                        root = jsonB.parse(Gdx.files.local("settingsAndStatus/freeSettingsUser.json")); // using root to get other values
                    }
                    else
                    {
                        Setting.decodeFile(Gdx.files.local("settingsAndStatus/levelSettingsUserB.db"),jsonFile);
                        root = jsonB.parse(Gdx.files.local("settingsAndStatus/levelSettingsUser.json")); // using root to get other values
                    }

                    Setting.deleteFile(jsonFile);
                }
                catch (Exception e3)
                {
                    Setting.deleteFile(jsonFile);

                    if(freePlay)
                    {
                        dbFile=Gdx.files.internal("settingsAndStatus/freeSettings.db");
                        dbFile2=Gdx.files.local("settingsAndStatus/freeSettings.json");
                        Setting.deleteFile(dbFile2);
                        Setting.decodeFile(dbFile,dbFile2);
                        root = json2.parse(Gdx.files.local("settingsAndStatus/freeSettings.json")); // using root to get other values
                    }
                    else
                    {
                        dbFile=Gdx.files.internal("settingsAndStatus/levelSettings.db");
                        dbFile2=Gdx.files.local("settingsAndStatus/levelSettings.json");
                        Setting.deleteFile(dbFile2);
                        Setting.decodeFile(dbFile,dbFile2);
                        root = json2.parse(Gdx.files.local("settingsAndStatus/levelSettings.json")); // using root to get other values
                    }

                    Setting.deleteFile(dbFile2);

                    // On the defaults path, every chapter and level is reset and chapter 0 level 0
                    // is enabled. The rows read from root below then overwrite these values for
                    // each chapter and level the defaults file lists.
                    for (int a=0;a<allLevelSetting.length;a++)
                    {
                        allLevelSetting[a].enabled = false; // disable all chapters and levels
                        for (int b=0;b<allLevelSetting[a].chapterLevels.length;b++)
                        {
                            allLevelSetting[a].chapterLevels[b].enabled = false;
                            allLevelSetting[a].chapterLevels[b].score = 0;
                            allLevelSetting[a].chapterLevels[b].stars = 0;
                        }
                    }  

                    allLevelSetting[0].enabled = true; // enable the first chapters
                    allLevelSetting[0].chapterLevels[0].enabled = true; // enable the first level at first play of game
                }
            }

            // Each top-level value of root fills the next chapter, and each entry of its
            // chapterLevels fills the next level, both from index 0. Chapters and levels the file
            // doesn't list keep their current values, and a listed row missing a key throws.
            int a=0;
            for (JsonValue row : root.iterator())
            {                
                allLevelSetting[a].enabled = row.getBoolean("enabled");
                
                int b=0;
                for (JsonValue levelsInfo : row.get("chapterLevels").iterator())
                {
                    allLevelSetting[a].chapterLevels[b].enabled = levelsInfo.getBoolean("enabled");
                    allLevelSetting[a].chapterLevels[b].score = levelsInfo.getInt("score");
                    allLevelSetting[a].chapterLevels[b].stars = levelsInfo.getInt("stars");
                    b++;
                }
                a++;
            }
        }

        /**
         * Backs up the chosen family's current user .db to its ...UserB.db, then writes
         * allLevelSetting as a JSON array of chapters and encodes it. The loader reads that array
         * back in the same order.
         */
        public void saveLevelSetting(boolean freePlay)
        {
            FileHandle dbFile;
            if(freePlay)
            {
                dbFile=Gdx.files.local("settingsAndStatus/freeSettingsUser.db");
            }
            else
            {
                dbFile=Gdx.files.local("settingsAndStatus/levelSettingsUser.db"); 
            }
            
            try
            {
                if(dbFile.exists())
                {
                    if(freePlay)
                    {
                        dbFile.copyTo(Gdx.files.local("settingsAndStatus/freeSettingsUserB.db"));// backup previous saved file
                    }
                    else
                    {
                        dbFile.copyTo(Gdx.files.local("settingsAndStatus/levelSettingsUserB.db")); // backup previous saved file
                    }
                }
            }
            catch (Exception e){}

            FileHandle jsonFile;
            if(freePlay)
            {
                jsonFile=Gdx.files.local("settingsAndStatus/freeSettingsUser.json");
            }
            else
            {
                jsonFile=Gdx.files.local("settingsAndStatus/levelSettingsUser.json"); 
            }
            
            Json json = new Json();
            json.setTypeName(null);
            json.setUsePrototypes(false);
            json.setIgnoreUnknownFields(true);
            json.setOutputType(JsonWriter.OutputType.json);

            json.toJson(allLevelSetting,LevelSetting.class);
            // prettyPrint of the array yields the top-level list that loadLevelSetting walks with
            // root.iterator().
            jsonFile.writeString(json.prettyPrint(allLevelSetting),false);
            Setting.encodeFile(jsonFile,dbFile,true);
        }    

        public void setChapterStatus(int chapter,boolean status)
        {
            allLevelSetting[chapter].enabled = status;
        }

        /**
         * enabled is always replaced by status. A score or stars value of -1 leaves that field
         * alone; any other value replaces it only if it beats the stored value or override is
         * true. With a stored score of 500, passing 400 keeps 500, passing 400 with override sets
         * 400, and passing 0 with override resets it.
         */
        public void setLevelStatus(int chapter,int level,boolean status,int score,int stars,boolean override)
        {
            allLevelSetting[chapter].chapterLevels[level].enabled = status;
            if(score!=-1)
            {
                if(score>allLevelSetting[chapter].chapterLevels[level].score || override)allLevelSetting[chapter].chapterLevels[level].score = score;
            }
            if(stars!=-1)
            {
                if(stars>allLevelSetting[chapter].chapterLevels[level].stars || override)allLevelSetting[chapter].chapterLevels[level].stars = stars;
            }
        }

        public boolean isChapterEnabled(int chapter)
        {
            return allLevelSetting[chapter].enabled;
        }

        /**
         * Counts the levels in a chapter whose score is above zero, so a level can be enabled
         * without counting as passed. The loop bound of 20 matches the array size set in the
         * constructor.
         */
        public int getChStatusPassed(int chapter)
        {
            int levelSubTotal=0;
            for (int b=0;b<20;b++)
            {
                if(getScore(chapter,b) > 0) levelSubTotal++;
            }                
            return levelSubTotal;
        }

        /**
         * Returns the average stars over passed levels only (score above zero), truncated by
         * integer division: stars of 3, 2 and 2 give 7 / 3 = 2. A chapter with no passed levels
         * returns 0 instead of dividing by zero.
         */
        public int getChStatusStars(int chapter)
        {
            int levelSubTotal=0;
            int starTotal=0;
            for (int b=0;b<20;b++)
            {
                if(getScore(chapter,b) > 0)
                {
                    levelSubTotal++;
                    starTotal += getStars(chapter,b);
                }
            }
            if (levelSubTotal>0)
            {
                return starTotal/levelSubTotal;
            }
            else
            {
                return 0;
            }
        }
 
        /**
         * chapter must be 0 to 5 and level 0 to 19, or the array access throws.
         */
        public boolean isLevelEnabled(int chapter,int level)
        {
            return allLevelSetting[chapter].chapterLevels[level].enabled;
        }

        public int getStars(int chapter, int level)
        {
            return allLevelSetting[chapter].chapterLevels[level].stars;
        }      
 
        public int getScore(int chapter, int level)
        {
            return allLevelSetting[chapter].chapterLevels[level].score;
        }       
 
        
    }
    // ********************** LEVEL SETTING stuff ####

                
	// FileHandling encode/decode
    public static void encodeFile(FileHandle jsonFile,FileHandle dbFile,boolean deleteJson)
    {
        // Reads the whole plain file and scrambles it in place. Each byte is added to ekey1[c1]
        // and ekey2[c2], and a sum above 127 is stored minus 128: if the two key entries added to
        // 10, a byte of 120 gives 130, which is stored as 2.
        byte[] bBuffer = jsonFile.readBytes();
		
        int a = 0;
        int c = 0;
        int c1 = 0;
        int c2 = 0;
        int key1 = 0;
        int key2 = 0;
	
        for(a=0;a<bBuffer.length;a++)
        {
            c = bBuffer[a];             
            key1 = ekey1[c1];
            key2 = ekey2[c2];
            
            // key1 is reused to hold the sum. Java bytes are signed, so a byte above 127 in the
            // file is read as negative; its sum can stay at or below 127 and is then stored
            // unchanged.
            key1 = c + key1 + key2;

            if (key1>127) {
                int r = key1 - 127;
                int d = r - 1; // wrap around past 127
                bBuffer[a] = (byte)d;
            }
            else
            {
                bBuffer[a] = (byte)key1;
            }
            
            // c1 and c2 both advance for every byte and wrap at their own table lengths, so a
            // byte's key pair depends only on its position. decodeFile starts both at 0 too, so
            // the two line up.
            c1++;
            c2++;
            
            if (c1>=ekey1.length) c1=0;
            if (c2>=ekey2.length) c2=0;
            
        }
        // A failed write throws to the caller before deleteJson can delete the plain file.
        dbFile.writeBytes(bBuffer,false);
        if(deleteJson) deleteFile(jsonFile);
    }   
    
    
    /**
     * Reverses encodeFile byte by byte: it subtracts the same two key entries at the same
     * positions and adds 128 when the result falls below zero. In the example, the stored 2
     * becomes 2 - 10 + 128 = 120. The result overwrites jsonFile; a failed write is swallowed, so
     * callers only notice when they parse the file.
     */
    public static void decodeFile(FileHandle dbFile,FileHandle jsonFile)
    {
        byte[] bBuffer = dbFile.readBytes();
		
        int a = 0;
        int e = 0;
        int c1 = 0;
        int c2 = 0;
	
        for(a=0;a<bBuffer.length;a++)
        {
            e = bBuffer[a];            
            
            int key1 = ekey1[c1];
            int key2 = ekey2[c2];

            int c = e - key1 - key2;

            if (c<0) {
                int r = c + 127;
                int d = r + 1; // wrap around below 0
                bBuffer[a] = (byte)d;
            }
            else
            {
                bBuffer[a] = (byte)c;
            }

            c1++;
            c2++;

            if (c1>=ekey1.length) c1=0;
            if (c2>=ekey2.length) c2=0;

        }
        try {jsonFile.writeBytes(bBuffer,false);}catch(Exception ee) {}
    }    
  	
    /**
     * Swallows any exception from delete and ignores its result, so callers can run it before and
     * after every decode without guarding the call.
     */
    public static void deleteFile(FileHandle jsonFile)
    {
        try{jsonFile.delete();}catch(Exception e) {}
    }

}
