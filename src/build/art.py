#!/usr/bin/env python3
"""Writes the placeholder art: each drawable below (src/main/<res_dir>/drawable/<name>.xml) becomes one solid shape
of its size and colour, as a vector (Compose's painterResource reads vectors, not <shape>). Nothing decodes these
as bitmaps. The images the stand-in game server's data names (stubs/data/img/..., loaded by URL and decoded) become
small PNG files of one colour. Run from the project root: python3 src/build/art.py

res_dir name width_dp height_dp shape colour: shapes rect round circle ring frame left right up down
chevron_left chevron_right cross check star (a triangle points the way it is named).
"""
import math, struct, zlib

TABLE = """
res          assist_failed                 120  120 round         #8D6E63
res          back                           24   24 chevron_left  #29B6F6
res          back_icon                      36   36 chevron_left  #8E24AA
res          check                          24   24 check         #2E7D32
res          close                          24   24 cross         #E53935
res          collapse_arrow                 24   24 up            #FB8C00
res          expand_arrow                   24   24 down          #1E88E5
res          flip                           24   24 round         #00897B
res          footer_button_icon             20   20 circle        #4527A0
res          genda_point_logo              106   24 rect          #D81B60
res          header_icon                    24   24 chevron_left  #AD1457
res          ic_arrow                       20   20 chevron_right #1E88E5
res          ic_arrow_back                  24   24 chevron_left  #1E88E5
res          ic_back                        24   24 chevron_left  #1E88E5
res          ic_brocken                     48   48 round         #9E9E9E
res          ic_close                       24   24 cross         #E53935
res          ic_cp_info                     16   16 circle        #26A69A
res          ic_drop_right                  32   32 right         #F4511E
res          ic_filter                      24   24 down          #00897B
res          ic_nav_dpad_forward            32   32 up            #AB47BC
res          ic_nav_dpad_left               32   32 left          #26C6DA
res          ic_nav_dpad_right              32   32 right         #FFA726
res          ic_reload                      36   36 ring          #1E88E5
res          ic_search                      24   24 ring          #5E35B1
res          ic_sp                          32   32 circle        #FFA000
res          ic_sp_info_play                16   16 circle        #9CCC65
res          ic_sp_info_user                16   16 circle        #5C6BC0
res          ic_waiting                     16   16 circle        #FFB74D
res          ic_watcher                     16   16 circle        #CE93D8
res          next                           24   24 chevron_right #F4511E
res          notification_icon              24   24 circle        #FFFFFF
res          others_playing_icon            16   16 circle        #FFEE58
res          play_tutorial_common          264  176 round         #26A69A
res          play_tutorial_hashiwatashi    264  176 round         #7E57C2
res          play_tutorial_icon             20   20 circle        #D81B60
res          play_tutorial_kirakira        264  176 round         #FFCA28
res          play_tutorial_takoyaki        264  176 round         #FF7043
res          practice_banner               336  112 round         #8E24AA
res          prize_get_animation           230  230 round         #FFD600
res          ranking_crown                  32   32 star          #7B5800
res          ranking_decoration_left        16   16 star          #EC407A
res          ranking_decoration_right       16   16 star          #26A69A
res          reward_ribbon                 200   80 round         #C62828
res          sp_coin                        32   32 circle        #FFB300
res          speech_bubble                 240   80 round         #FFF59D
res          start_animation_first         230  230 round         #03A9F4
res          start_animation_second        230  230 round         #EF5350
res          status_icon                    14   14 circle        #1E88E5
res          toggle_off                     24   24 ring          #757575
res          toggle_on                      24   24 circle        #43A047
res-rakuten  btn_supportmode_off            64   32 round         #757575
res-rakuten  btn_supportmode_on             64   32 round         #43A047
res-rakuten  cd_1_03                       160  160 circle        #D81B60
res-rakuten  cd_2_03                       160  160 circle        #5E35B1
res-rakuten  cd_start_03                   240  120 round         #E53935
res-rakuten  cm_btn_list_subcate_close      24   24 up            #FB8C00
res-rakuten  cm_btn_list_subcate_open       24   24 down          #1E88E5
res-rakuten  h_btn_camera_front             48   48 round         #3949AB
res-rakuten  h_btn_camera_side              48   48 round         #00ACC1
res-rakuten  h_btn_sound_off                48   48 circle        #757575
res-rakuten  h_btn_sound_on                 48   48 circle        #43A047
res-rakuten  h_btn_vib_off                  48   48 ring          #757575
res-rakuten  h_btn_vib_on                   48   48 ring          #43A047
res-rakuten  h_btn_vib_once                 48   48 ring          #9CCC65
res-rakuten  placeholder                   120   48 round         #CFD8DC
res-rakuten  popup_bg                      360  640 round         #FFF8E1
res-rakuten  smallicon                      24   24 circle        #FFFFFF
res-rakuten  v_btn_camera_front             48   48 round         #3949AB
res-rakuten  v_btn_camera_side              48   48 round         #00ACC1
res-rakuten  v_btn_ctrl_downstop_disable    64   64 rect          #BDBDBD
res-rakuten  v_btn_ctrl_downstop_nor        64   64 rect          #1E88E5
res-rakuten  v_btn_ctrl_rotate_disable      64   64 ring          #BDBDBD
res-rakuten  v_btn_ctrl_rotate_nor          64   64 ring          #1E88E5
res-rakuten  v_btn_ctrldown_disable         64   64 down          #BDBDBD
res-rakuten  v_btn_ctrldown_on_nor          64   64 down          #1E88E5
res-rakuten  v_btn_ctrlleft_disable         64   64 left          #BDBDBD
res-rakuten  v_btn_ctrlleft_on_act          64   64 left          #FB8C00
res-rakuten  v_btn_ctrlleft_on_nor          64   64 left          #1E88E5
res-rakuten  v_btn_ctrlright_disable        64   64 right         #BDBDBD
res-rakuten  v_btn_ctrlright_on_act         64   64 right         #FB8C00
res-rakuten  v_btn_ctrlright_on_nor         64   64 right         #1E88E5
res-rakuten  v_btn_ctrlup_disable           64   64 up            #BDBDBD
res-rakuten  v_btn_ctrlup_on_act            64   64 up            #FB8C00
res-rakuten  v_btn_ctrlup_on_nor            64   64 up            #1E88E5
res-rakuten  v_btn_joystick                120  120 circle        #1E88E5
res-rakuten  v_btn_joystick_disable        120  120 circle        #BDBDBD
res-rakuten  v_btn_joystick_down           120  120 down          #FB8C00
res-rakuten  v_btn_joystick_left           120  120 left          #FB8C00
res-rakuten  v_btn_joystick_left_down      120  120 down          #EF6C00
res-rakuten  v_btn_joystick_left_up        120  120 left          #EF6C00
res-rakuten  v_btn_joystick_right          120  120 right         #FB8C00
res-rakuten  v_btn_joystick_right_down     120  120 right         #EF6C00
res-rakuten  v_btn_joystick_right_up       120  120 up            #EF6C00
res-rakuten  v_btn_joystick_up             120  120 up            #FB8C00
res-rakuten  v_btn_sound_off                48   48 circle        #757575
res-rakuten  v_btn_sound_on                 48   48 circle        #43A047
res-rakuten  v_btn_vib_off                  48   48 ring          #757575
res-rakuten  v_btn_vib_on                   48   48 ring          #43A047
res-rakuten  v_btn_vib_once                 48   48 ring          #9CCC65
res-rakuten  v_get_ani                     240  240 star          #FFC107
res-rakuten  btn_camera_bird                48   48 circle        #6D4C41
res-rakuten  btn_screen_change              48   48 rect          #C0CA33
res-rakuten  btn_screen_shot                48   48 round         #8E24AA
res-rakuten  btn_ticketinfo                 48   48 round         #00897B
res-rakuten  btn_starting                  120   48 round         #F4511E
res-rakuten  logo_top                      240   80 round         #E60012
res-rakuten  splash_corporate_logo         240   80 round         #1565C0
res-rakuten  prizeframe_premium            360  120 frame         #FFD700
"""

# stubs/data/img/<path> width height colour
IMAGES = """
banners/1.png        360 144 #FF7043
prizes/101.png       240 240 #EC407A
prizes/102.png       240 240 #AB47BC
prizes/103.png       240 240 #5C6BC0
prizes/104.png       240 240 #29B6F6
prizes/105.png       240 240 #26A69A
prizes/106.png       240 240 #9CCC65
prizes/107.png       240 240 #FFCA28
prizes/108.png       240 240 #8D6E63
items/first.png       96  96 #E53935
items/500.png         96  96 #FFB300
items/1000.png        96  96 #FB8C00
items/10000.png       96  96 #F4511E
pay/credit.png        64  64 #1E88E5
pay/google.png        64  64 #43A047
pay/comparison.png   360 200 #7E57C2
"""

# polygons in a unit box
POLY = {
    'left': [(1, 0), (1, 1), (0, .5)], 'right': [(0, 0), (1, .5), (0, 1)],
    'up': [(.5, 0), (1, 1), (0, 1)], 'down': [(0, 0), (1, 0), (.5, 1)],
    'chevron_left': [(.7, .05), (.85, .2), (.55, .5), (.85, .8), (.7, .95), (.25, .5)],
    'cross': [(.2, .1), (.5, .4), (.8, .1), (.9, .2), (.6, .5), (.9, .8), (.8, .9), (.5, .6), (.2, .9), (.1, .8), (.4, .5), (.1, .2)],
    'check': [(.1, .55), (.25, .4), (.4, .6), (.75, .2), (.9, .35), (.4, .85)],
    'star': [(.5 + .5 * r * math.sin(k * math.pi / 5), .52 - .5 * r * math.cos(k * math.pi / 5))
             for k, r in zip(range(10), [1, .4] * 5)],
}
POLY['chevron_right'] = [(1 - x, y) for x, y in POLY['chevron_left']]


def n(v):
    return ('%.2f' % v).rstrip('0').rstrip('.')


def ellipse(x, y, w, h):
    return 'M%s,%sa%s,%s 0 1,1 %s,0a%s,%s 0 1,1 -%s,0z' % (n(x), n(y + h / 2), n(w / 2), n(h / 2), n(w), n(w / 2), n(h / 2), n(w))


def path(shape, w, h):
    if shape == 'rect':
        return 'M0,0h%sv%sh-%sz' % (w, h, w)
    if shape == 'round':
        r = min(w, h) / 4
        return 'M%s,0h%sa%s,%s 0 0,1 %s,%sv%sa%s,%s 0 0,1 -%s,%sh-%sa%s,%s 0 0,1 -%s,-%sv-%sa%s,%s 0 0,1 %s,-%sz' % tuple(
            map(n, [r, w - 2 * r, r, r, r, r, h - 2 * r, r, r, r, r, w - 2 * r, r, r, r, r, h - 2 * r, r, r, r, r]))
    if shape == 'circle':
        return ellipse(0, 0, w, h)
    if shape == 'ring':  # evenOdd: the inner circle is the hole
        return ellipse(0, 0, w, h) + ellipse(w * .25, h * .25, w * .5, h * .5)
    if shape == 'frame':
        t = min(w, h) * .08
        return 'M0,0h%sv%sh-%sz' % (w, h, w) + 'M%s,%sh%sv%sh-%sz' % tuple(map(n, [t, t, w - 2 * t, h - 2 * t, w - 2 * t]))
    return 'M' + 'L'.join('%s,%s' % (n(x * w), n(y * h)) for x, y in POLY[shape]) + 'z'


for line in TABLE.strip().splitlines():
    res, name, w, h, shape, colour = line.split()
    w, h = int(w), int(h)
    holes = '\n        android:fillType="evenOdd"' if shape in ('ring', 'frame') else ''
    with open('src/main/%s/drawable/%s.xml' % (res, name), 'w') as out:
        out.write('''<?xml version="1.0" encoding="utf-8"?>
<!-- 画像の仮置き（%s %dx%d） -->
<vector xmlns:android="http://schemas.android.com/apk/res/android"
    android:width="%ddp"
    android:height="%ddp"
    android:viewportWidth="%d"
    android:viewportHeight="%d">
    <path
        android:fillColor="%s"%s
        android:pathData="%s" />
</vector>
''' % (shape, w, h, w, h, w, h, colour, holes, path(shape, w, h)))

for line in IMAGES.strip().splitlines():
    name, w, h, colour = line.split()
    w, h, rgb = int(w), int(h), bytes.fromhex(colour[1:])
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = b''.join(b'\0' + rgb * w for _ in range(h))
    with open('stubs/data/img/' + name, 'wb') as out:
        out.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                  + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
