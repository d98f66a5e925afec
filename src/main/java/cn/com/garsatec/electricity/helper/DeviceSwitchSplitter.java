/*
 * Rewrites device lists in place so that one physical device reporting several channels under a
 * comma-separated name becomes one list entry per channel. There are two parallel splitters, one
 * for status entries and one for scene entries. Each walks the list by index, turns the matching
 * entry into channel 0 and inserts the other channels directly after it. Every piece is marked
 * with a flag, so the walk skips the pieces when it reaches them. A piece's parameters are chosen
 * by parameter name: a gang number for switches, or a reading name for type "6". A separate pass
 * deletes entries of types "15" and "6" by index.
 */
package cn.com.garsatec.electricity.helper;

import cn.com.garsatec.electricity.protocol.ParameterMessage;
import cn.com.garsatec.electricity.model.DeviceStatusResponse2;
import cn.com.garsatec.electricity.model.SceneResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no state. Every method changes and returns the very list it was
 * given, and passes a null list straight back as null.
 */
public class DeviceSwitchSplitter {
    // Splits multi-gang switches and combined sensors whose names are comma separated into one entry per part.
    public static List<DeviceStatusResponse2.DeviceStatusInfo> splitCompositeDevices(List<DeviceStatusResponse2.DeviceStatusInfo> devices) {
        // Works on the caller's list directly, so anyone holding the same reference sees the
        // inserted entries. An index loop is used because entries are inserted during the walk; a
        // for-each over a standard java.util list would throw ConcurrentModificationException.
        if (devices != null) {
            // The condition re-reads devices.size() on every pass, so the pieces inserted after
            // entry i are also visited. Those pieces have isThreeSwitch or isHeatedHumidifier set
            // to true, so they fall through every branch unchanged. Example: [A(type "2",
            // "x,y,z"), B] becomes [x, y, z, B], the size grows from 2 to 4, and the loop goes on
            // to visit y, z and B.
            for (int i = 0; i < devices.size(); i++) {
                // Type "2" is the three-gang case. Channel "1" stays on this entry, and channels
                // "2" and "3" become new entries at positions 1 and 2.
                if ("2".equals(devices.get(i).eleType)) {
                    // This flag stops a second split. Entries already split, whether inserted just
                    // now or by an earlier call on the same list, keep their single name and are
                    // left alone.
                    if (!devices.get(i).isThreeSwitch) {
                        // eleName must be non-null here or split throws. String.split drops
                        // trailing empty parts, so "Hall,Porch," yields two names and is not
                        // split, and a name with no comma yields one.
                        String[] name = devices.get(i).eleName.split(",");
                        // Names past the third are ignored: "a,b,c,d" gives entries a, b and c,
                        // and d is lost. With fewer than three names nothing changes and the flag
                        // stays false, so a later call looks at the entry again.
                        if (name.length > 2) {
                            DeviceStatusResponse2.DeviceStatusInfo second;
                            DeviceStatusResponse2.DeviceStatusInfo third;
                            // The original object becomes position 0 and keeps its place in the
                            // list. Any other reference to it therefore sees the first channel's
                            // name and, once the last step runs, only the channel "1" parameters.
                            devices.get(i).isThreeSwitch = true;
                            devices.get(i).switchPosition = 0;
                            devices.get(i).eleName = name[0];

                            // Each piece gets a fresh list holding only the items named "2". The
                            // items are the same objects as in the source list, not copies, so a
                            // change made through one list shows in every list that holds that
                            // item.
                            second = new DeviceStatusResponse2.DeviceStatusInfo();
                            second.parameterList = new ArrayList<>();
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("2".equals(item.name)) {
                                    second.parameterList.add(item);
                                }
                            }
                            // Copies the identity fields so the piece still refers to the same
                            // physical device through eleID. The eleName copied here is
                            // overwritten with name[1] a few lines down.
                            second.eleID = devices.get(i).eleID;
                            second.eleName = devices.get(i).eleName;
                            second.elePhoto = devices.get(i).elePhoto;
                            second.eleType = devices.get(i).eleType;
                            second.eleRole = devices.get(i).eleRole;
                            second.isThreeSwitch = true;
                            second.switchPosition = 1;
                            second.eleName = name[1];
                            second.roomName = devices.get(i).roomName;
                            // Inserted at i + 1 before the third piece is built, so list order
                            // matches switchPosition 0, 1, 2.
                            devices.add(i + 1, second);

                            third = new DeviceStatusResponse2.DeviceStatusInfo();
                            third.parameterList = new ArrayList<>();
                            // Still reads the full, unfiltered parameters. devices.get(i) remains
                            // the original entry because every insertion goes after it.
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("3".equals(item.name)) {
                                    third.parameterList.add(item);
                                }
                            }
                            third.eleID = devices.get(i).eleID;
                            third.eleName = devices.get(i).eleName;
                            third.elePhoto = devices.get(i).elePhoto;
                            third.eleType = devices.get(i).eleType;
                            third.eleRole = devices.get(i).eleRole;
                            third.roomName = devices.get(i).roomName;
                            third.isThreeSwitch = true;
                            third.switchPosition = 2;
                            third.eleName = name[2];
                            // i + 2 follows the second piece, keeping the three channels adjacent.
                            devices.add(i + 2, third);

                            // Trimming the original entry's own parameters must come last. If it
                            // ran first, only items named "1" would remain for the siblings to
                            // copy from, and they would end up with empty lists.
                            List<ParameterMessage.ParameterItem> data = new ArrayList<>();
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("1".equals(item.name)) {
                                    data.add(item);
                                }
                            }
                            // Swaps in a new list instead of removing items, so the old list
                            // object still holds every item.
                            devices.get(i).parameterList = data;

                        }
                    }
                } else if ("3".equals(devices.get(i).eleType)) {
                    // Type "3" is the four-gang case. It splits into positions 0 to 3, and
                    // parameters "1" to "4" are given out in that order.
                    if (!devices.get(i).isThreeSwitch) {
                        String[] name = devices.get(i).eleName.split(",");
                        // Example: "A,B,C,D" gives A with "1", B with "2", C with "3" and D with
                        // "4". "A,B,C" has length 3, fails this test and stays a single entry.
                        if (name.length > 3) {
                            DeviceStatusResponse2.DeviceStatusInfo second;
                            DeviceStatusResponse2.DeviceStatusInfo third;
                            DeviceStatusResponse2.DeviceStatusInfo four;
                            devices.get(i).isThreeSwitch = true;
                            devices.get(i).switchPosition = 0;
                            devices.get(i).eleName = name[0];

                            second = new DeviceStatusResponse2.DeviceStatusInfo();
                            second.parameterList = new ArrayList<>();
                            // Copies from the untrimmed original, the same as the type "2" branch
                            // does.
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("2".equals(item.name)) {
                                    second.parameterList.add(item);
                                }
                            }
                            second.eleID = devices.get(i).eleID;
                            second.eleName = devices.get(i).eleName;
                            second.elePhoto = devices.get(i).elePhoto;
                            second.eleType = devices.get(i).eleType;
                            second.eleRole = devices.get(i).eleRole;
                            second.roomName = devices.get(i).roomName;
                            second.isThreeSwitch = true;
                            second.switchPosition = 1;
                            second.eleName = name[1];
                            // The insert positions i + 1, i + 2 and i + 3 keep the four pieces
                            // adjacent and in channel order.
                            devices.add(i + 1, second);

                            third = new DeviceStatusResponse2.DeviceStatusInfo();
                            third.parameterList = new ArrayList<>();
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("3".equals(item.name)) {
                                    third.parameterList.add(item);
                                }
                            }
                            third.eleID = devices.get(i).eleID;
                            third.eleName = devices.get(i).eleName;
                            third.elePhoto = devices.get(i).elePhoto;
                            third.eleType = devices.get(i).eleType;
                            third.eleRole = devices.get(i).eleRole;
                            third.roomName = devices.get(i).roomName;
                            third.isThreeSwitch = true;
                            third.switchPosition = 2;
                            third.eleName = name[2];
                            devices.add(i + 2, third);


                            four = new DeviceStatusResponse2.DeviceStatusInfo();
                            four.parameterList = new ArrayList<>();
                            // Items named "4" belong only to the last gang.
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("4".equals(item.name)) {
                                    four.parameterList.add(item);
                                }
                            }
                            four.eleID = devices.get(i).eleID;
                            four.eleName = devices.get(i).eleName;
                            four.elePhoto = devices.get(i).elePhoto;
                            four.eleType = devices.get(i).eleType;
                            four.eleRole = devices.get(i).eleRole;
                            four.roomName = devices.get(i).roomName;
                            four.isThreeSwitch = true;
                            four.switchPosition = 3;
                            four.eleName = name[3];
                            // After this insert the next unvisited original entry sits at i + 4.
                            devices.add(i + 3, four);

                            // As in the type "2" branch, the original is cut down to channel "1"
                            // only after all three siblings have taken their items.
                            List<ParameterMessage.ParameterItem> data = new ArrayList<>();
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("1".equals(item.name)) {
                                    data.add(item);
                                }
                            }
                            devices.get(i).parameterList = data;

                        }
                    }
                } else if ("1".equals(devices.get(i).eleType)) {
                    // Type "1" is the two-gang case. Any name with a comma, meaning more than one
                    // part, splits into positions 0 and 1. Channel "1" stays here and "2" moves to
                    // the new entry, and names past the second are ignored.
                    if (!devices.get(i).isThreeSwitch) {
                        String[] name = devices.get(i).eleName.split(",");
                        if (name.length > 1) {
                            DeviceStatusResponse2.DeviceStatusInfo second;
                            devices.get(i).isThreeSwitch = true;
                            devices.get(i).switchPosition = 0;
                            devices.get(i).eleName = name[0];

                            second = new DeviceStatusResponse2.DeviceStatusInfo();
                            second.parameterList = new ArrayList<>();
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("2".equals(item.name)) {
                                    second.parameterList.add(item);
                                }
                            }
                            second.eleID = devices.get(i).eleID;
                            second.eleName = devices.get(i).eleName;
                            second.elePhoto = devices.get(i).elePhoto;
                            second.eleType = devices.get(i).eleType;
                            second.eleRole = devices.get(i).eleRole;
                            second.roomName = devices.get(i).roomName;
                            second.isThreeSwitch = true;
                            second.switchPosition = 1;
                            second.eleName = name[1];
                            // Only one entry is inserted here, so the next original entry is at i
                            // + 2.
                            devices.add(i + 1, second);

                            List<ParameterMessage.ParameterItem> data = new ArrayList<>();
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("1".equals(item.name)) {
                                    data.add(item);
                                }
                            }
                            // Runs after the sibling has copied its "2" items, for the same reason
                            // as in the other branches.
                            devices.get(i).parameterList = data;

                        }
                    }
                } else if ("6".equals(devices.get(i).eleType)) {
                    // Type "6" uses its own flag, isHeatedHumidifier, rather than isThreeSwitch,
                    // and splits by reading name. temperature stays on position 0, and humidity,
                    // peopleSensor and lightValue go to positions 1 to 3.
                    if (!devices.get(i).isHeatedHumidifier) {
                        String[] name = devices.get(i).eleName.split(",");
                        // Needs at least four names, one per reading. Example: "T,H,P,L" gives T
                        // for temperature, H for humidity, P for peopleSensor and L for
                        // lightValue.
                        if (name.length > 3) {
                            DeviceStatusResponse2.DeviceStatusInfo second;
                            DeviceStatusResponse2.DeviceStatusInfo third;
                            DeviceStatusResponse2.DeviceStatusInfo four;
                            devices.get(i).isHeatedHumidifier = true;
                            devices.get(i).switchPosition = 0;
                            devices.get(i).eleName = name[0];

                            second = new DeviceStatusResponse2.DeviceStatusInfo();
                            second.parameterList = new ArrayList<>();
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("humidity".equals(item.name)) {
                                    second.parameterList.add(item);
                                }
                            }
                            second.eleID = devices.get(i).eleID;
                            second.eleName = devices.get(i).eleName;
                            second.elePhoto = devices.get(i).elePhoto;
                            second.eleType = devices.get(i).eleType;
                            // Unlike the switch branches, these pieces copy display and do not
                            // copy eleRole, so eleRole is never assigned on sensor pieces.
                            second.display = devices.get(i).display;
                            second.roomName = devices.get(i).roomName;
                            second.isHeatedHumidifier = true;
                            second.switchPosition = 1;
                            second.eleName = name[1];
                            devices.add(i + 1, second);

                            third = new DeviceStatusResponse2.DeviceStatusInfo();
                            third.parameterList = new ArrayList<>();
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                // Only items named exactly "peopleSensor" move; the match is
                                // case-sensitive, like every name match here.
                                if ("peopleSensor".equals(item.name)) {
                                    third.parameterList.add(item);
                                }
                            }
                            third.eleID = devices.get(i).eleID;
                            third.eleName = devices.get(i).eleName;
                            third.elePhoto = devices.get(i).elePhoto;
                            third.eleType = devices.get(i).eleType;
                            third.display = devices.get(i).display;
                            third.roomName = devices.get(i).roomName;
                            third.isHeatedHumidifier = true;
                            third.switchPosition = 2;
                            third.eleName = name[2];
                            devices.add(i + 2, third);


                            four = new DeviceStatusResponse2.DeviceStatusInfo();
                            four.parameterList = new ArrayList<>();
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                // Items named "lightValue" go to the last piece, at position 3.
                                if ("lightValue".equals(item.name)) {
                                    four.parameterList.add(item);
                                }
                            }
                            four.eleID = devices.get(i).eleID;
                            four.eleName = devices.get(i).eleName;
                            four.elePhoto = devices.get(i).elePhoto;
                            four.eleType = devices.get(i).eleType;
                            four.display = devices.get(i).display;
                            four.roomName = devices.get(i).roomName;
                            four.isHeatedHumidifier = true;
                            four.switchPosition = 3;
                            four.eleName = name[3];
                            devices.add(i + 3, four);

                            // temperature items stay on the original, and only after the three
                            // reading pieces have been built from its full list.
                            List<ParameterMessage.ParameterItem> data = new ArrayList<>();
                            for (ParameterMessage.ParameterItem item : devices.get(i).parameterList) {
                                if ("temperature".equals(item.name)) {
                                    data.add(item);
                                }
                            }
                            devices.get(i).parameterList = data;

                        }
                    }
                }
            }
        }
        // The same list object that was passed in, now possibly longer, or null.
        return devices;
    }

    // Drops devices of type "15" and "6".
    public static List<DeviceStatusResponse2.DeviceStatusInfo> removeUnsupportedDevices(List<DeviceStatusResponse2.DeviceStatusInfo> devices) {
        // A null list is returned unchanged.
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                if ("15".equals(devices.get(i).eleType)) {
                    // Removing at i shifts the next entry down into index i, so the i-- below
                    // makes the loop check that index again. Example: types [15, 6, 2]: remove at
                    // 0, i goes to -1 then 0; remove the 6, i goes to -1 then 0; keep the 2. The
                    // result is [2].
                    devices.remove(i);
                    i--;
                } else if ("6".equals(devices.get(i).eleType)) {
                    // Type "6" entries are removed whether or not they were split, so if
                    // splitCompositeDevices ran first, every reading piece of such a device goes
                    // too.
                    devices.remove(i);
                    i--;
                }
            }
        }
        // The same list object, possibly shorter, or null.
        return devices;
    }

    // Same splitting as splitCompositeDevices, for scene devices.
    public static List<SceneResponse.SceneDevice> splitCompositeRoomDevices(List<SceneResponse.SceneDevice> devices) {
        // Same walk, flags, thresholds and position rules as splitCompositeDevices. Here the
        // parameters are SceneCondition items, matched by their name field.
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                if ("2".equals(devices.get(i).eleType)) {
                    if (!devices.get(i).isThreeSwitch) {
                        String[] name = devices.get(i).eleName.split(",");
                        // Three or more names split into three pieces; with fewer, the entry and
                        // its flag stay as they are.
                        if (name.length > 2) {
                            SceneResponse.SceneDevice second;
                            SceneResponse.SceneDevice third;
                            devices.get(i).isThreeSwitch = true;
                            devices.get(i).switchPosition = 0;
                            devices.get(i).eleName = name[0];

                            second = new SceneResponse.SceneDevice();
                            second.parameterList = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("2".equals(item.name)) {
                                    second.parameterList.add(item);
                                }
                            }
                            // Scene pieces receive only eleID, eleName, eleType and roomName from
                            // the original. No photo, role or display field is copied in this
                            // method.
                            second.eleID = devices.get(i).eleID;
                            second.eleName = devices.get(i).eleName;
                            second.eleType = devices.get(i).eleType;
                            second.roomName = devices.get(i).roomName;
                            second.isThreeSwitch = true;
                            second.switchPosition = 1;
                            second.eleName = name[1];
                            devices.add(i + 1, second);

                            third = new SceneResponse.SceneDevice();
                            third.parameterList = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("3".equals(item.name)) {
                                    third.parameterList.add(item);
                                }
                            }
                            third.eleID = devices.get(i).eleID;
                            third.eleName = devices.get(i).eleName;
                            third.eleType = devices.get(i).eleType;
                            third.roomName = devices.get(i).roomName;
                            third.isThreeSwitch = true;
                            third.switchPosition = 2;
                            third.eleName = name[2];
                            devices.add(i + 2, third);

                            // Cut down to "1" only after both siblings have copied from the full
                            // list.
                            List<SceneResponse.SceneCondition> data = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("1".equals(item.name)) {
                                    data.add(item);
                                }
                            }
                            devices.get(i).parameterList = data;

                        }
                    }
                } else if ("3".equals(devices.get(i).eleType)) {
                    if (!devices.get(i).isThreeSwitch) {
                        String[] name = devices.get(i).eleName.split(",");
                        // The four-gang threshold again: "A,B,C" stays whole, while "A,B,C,D"
                        // gives four scene entries.
                        if (name.length > 3) {
                            SceneResponse.SceneDevice second;
                            SceneResponse.SceneDevice third;
                            SceneResponse.SceneDevice four;
                            devices.get(i).isThreeSwitch = true;
                            devices.get(i).switchPosition = 0;
                            devices.get(i).eleName = name[0];

                            second = new SceneResponse.SceneDevice();
                            second.parameterList = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("2".equals(item.name)) {
                                    second.parameterList.add(item);
                                }
                            }
                            second.eleID = devices.get(i).eleID;
                            second.eleName = devices.get(i).eleName;
                            second.eleType = devices.get(i).eleType;
                            second.roomName = devices.get(i).roomName;
                            second.isThreeSwitch = true;
                            second.switchPosition = 1;
                            second.eleName = name[1];
                            // Pieces are inserted at i + 1, i + 2 and i + 3 in turn, so the
                            // original stays at i throughout.
                            devices.add(i + 1, second);

                            third = new SceneResponse.SceneDevice();
                            third.parameterList = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("3".equals(item.name)) {
                                    third.parameterList.add(item);
                                }
                            }
                            third.eleID = devices.get(i).eleID;
                            third.eleName = devices.get(i).eleName;
                            third.eleType = devices.get(i).eleType;
                            third.roomName = devices.get(i).roomName;
                            third.isThreeSwitch = true;
                            third.switchPosition = 2;
                            third.eleName = name[2];
                            devices.add(i + 2, third);


                            four = new SceneResponse.SceneDevice();
                            four.parameterList = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("4".equals(item.name)) {
                                    four.parameterList.add(item);
                                }
                            }
                            four.eleID = devices.get(i).eleID;
                            four.eleName = devices.get(i).eleName;
                            four.eleType = devices.get(i).eleType;
                            four.roomName = devices.get(i).roomName;
                            four.isThreeSwitch = true;
                            four.switchPosition = 3;
                            four.eleName = name[3];
                            devices.add(i + 3, four);

                            List<SceneResponse.SceneCondition> data = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("1".equals(item.name)) {
                                    data.add(item);
                                }
                            }
                            // The original is trimmed last so the "2", "3" and "4" pieces could
                            // still find their items.
                            devices.get(i).parameterList = data;

                        }
                    }
                } else if ("1".equals(devices.get(i).eleType)) {
                    if (!devices.get(i).isThreeSwitch) {
                        String[] name = devices.get(i).eleName.split(",");
                        // Two-gang scene device: any comma in the name splits it into positions 0
                        // and 1.
                        if (name.length > 1) {
                            SceneResponse.SceneDevice second;
                            devices.get(i).isThreeSwitch = true;
                            devices.get(i).switchPosition = 0;
                            devices.get(i).eleName = name[0];

                            second = new SceneResponse.SceneDevice();
                            second.parameterList = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("2".equals(item.name)) {
                                    second.parameterList.add(item);
                                }
                            }
                            second.eleID = devices.get(i).eleID;
                            second.eleName = devices.get(i).eleName;
                            second.eleType = devices.get(i).eleType;
                            second.roomName = devices.get(i).roomName;
                            second.isThreeSwitch = true;
                            second.switchPosition = 1;
                            second.eleName = name[1];
                            devices.add(i + 1, second);


                            // The original keeps only the "1" conditions, after the second piece
                            // has taken the "2" ones.
                            List<SceneResponse.SceneCondition> data = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("1".equals(item.name)) {
                                    data.add(item);
                                }
                            }
                            devices.get(i).parameterList = data;

                        }
                    }
                } else if ("6".equals(devices.get(i).eleType)) {
                    // Sensor scene entries use isHeatedHumidifier as their already-split marker,
                    // like the status version.
                    if (!devices.get(i).isHeatedHumidifier) {
                        String[] name = devices.get(i).eleName.split(",");
                        // Four names are required, one each for temperature, humidity,
                        // peopleSensor and lightValue.
                        if (name.length > 3) {
                            SceneResponse.SceneDevice second;
                            SceneResponse.SceneDevice third;
                            SceneResponse.SceneDevice four;
                            devices.get(i).isHeatedHumidifier = true;
                            devices.get(i).switchPosition = 0;
                            devices.get(i).eleName = name[0];

                            second = new SceneResponse.SceneDevice();
                            second.parameterList = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("humidity".equals(item.name)) {
                                    second.parameterList.add(item);
                                }
                            }
                            second.eleID = devices.get(i).eleID;
                            second.eleName = devices.get(i).eleName;
                            second.eleType = devices.get(i).eleType;
                            second.roomName = devices.get(i).roomName;
                            second.isHeatedHumidifier = true;
                            second.switchPosition = 1;
                            second.eleName = name[1];
                            devices.add(i + 1, second);

                            third = new SceneResponse.SceneDevice();
                            third.parameterList = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("peopleSensor".equals(item.name)) {
                                    third.parameterList.add(item);
                                }
                            }
                            third.eleID = devices.get(i).eleID;
                            third.eleName = devices.get(i).eleName;
                            third.eleType = devices.get(i).eleType;
                            third.roomName = devices.get(i).roomName;
                            third.isHeatedHumidifier = true;
                            third.switchPosition = 2;
                            third.eleName = name[2];
                            devices.add(i + 2, third);


                            four = new SceneResponse.SceneDevice();
                            four.parameterList = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("lightValue".equals(item.name)) {
                                    four.parameterList.add(item);
                                }
                            }
                            four.eleID = devices.get(i).eleID;
                            four.eleName = devices.get(i).eleName;
                            four.eleType = devices.get(i).eleType;
                            four.roomName = devices.get(i).roomName;
                            four.isHeatedHumidifier = true;
                            four.switchPosition = 3;
                            four.eleName = name[3];
                            devices.add(i + 3, four);

                            // temperature conditions stay on position 0, filtered after all three
                            // reading pieces exist.
                            List<SceneResponse.SceneCondition> data = new ArrayList<>();
                            for (SceneResponse.SceneCondition item : devices.get(i).parameterList) {
                                if ("temperature".equals(item.name)) {
                                    data.add(item);
                                }
                            }
                            devices.get(i).parameterList = data;

                        }
                    }
                }
            }
        }
        // The caller's list, now possibly longer, or null.
        return devices;
    }
}
